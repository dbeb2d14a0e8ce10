/*
 * Shows the saved devices in StreamData.UserDeviceList through MyListAdapter. Tapping a row opens
 * LocalSettings for that device, and the back button closes this screen.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.FentaNor.Device.MyListAdapter;

/**
 * 设备设置: 选择要设置的设备
 */
public class AcSettingDevicelist extends Activity {
	private Button btnBack;
	private ListView lvDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acsettingdevicelist);
		btnBack = (Button) findViewById(R.id.devicesettingBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvDevice = (ListView) findViewById(R.id.settingDevice);
		lvDevice.setAdapter(new MyListAdapter(this, StreamData.UserDeviceList));
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AcSettingDevicelist.this, LocalSettings.class);
				// The row position is the index into StreamData.UserDeviceList that settings
				// screens read back, for example AcSdcardsettings reads the same "devicePosition"
				// key.
				intent.putExtra("devicePosition", position);
				startActivity(intent);
			}
		});
	}
}
