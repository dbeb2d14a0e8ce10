/*
 * Shows a menu of device settings for the device whose list index arrives in the "devicePosition"
 * extra. Before the menu is used, it builds the shared StreamData.mDvrSettingCore and initialises
 * it with that device's address, port, user name and password. Each menu row starts another
 * settings activity and passes it the same index. Leaving through btnBack or the back key stops
 * the core and clears the static field, so the core lives only while this menu is open.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;

public class LocalSettings extends Activity implements View.OnClickListener{
	/**
	 * Index into StreamData.UserDeviceList. A value of -1 means no device is chosen, and then no
	 * setting core is built.
	 */
	private int devicePosition = -1;
	private Button btnBack;
	private LinearLayout llethernet;// 以太网设置
	private LinearLayout llwifi;//wifi
	private LinearLayout llsdcardsettings;// sd卡管理
	private LinearLayout storageManage;
	private LinearLayout llsdcradquery;// sd卡查询
	private LinearLayout llalarmsettings;// 报安设置
	private LinearLayout llsystemsettings;// 系统设置
	private LinearLayout lltimesettings;// 时间设置
	private LinearLayout llvideosettings;// 本地录像设置
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aclocalsettings);
		// Bundle.getInt returns 0 when the key is missing, so a caller must pass -1 explicitly to
		// skip building the core.
		this.devicePosition = getIntent().getExtras().getInt("devicePosition");
		System.out.println(this.devicePosition+"+localsetting:"+(this.devicePosition != -1 ? StreamData.UserDeviceList.get(devicePosition).getPt() : ""));
		if (this.devicePosition != -1)
		{
			System.out.println("localsetting:" + StreamData.UserDeviceList.get(devicePosition).getPt());	
			// The stored port is text, and a non-numeric value makes parseInt throw at this point.
			int myport = Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt());
			
			// Picks the stream type. Port "34567" with a dotted host selects HZXM, while port "0"
			// or a host with no dot selects HZXMNAT.
			if(myport>0&&StreamData.UserDeviceList.get(devicePosition).getSe().contains(".")){
				StreamData.mDvrSettingCore = new DvrSettingCore(LocalSettings.this, StreamData.HZXM);
			}else{
				StreamData.mDvrSettingCore = new DvrSettingCore(LocalSettings.this, StreamData.HZXMNAT);
			}
			
	        StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(), 
					Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()),
					StreamData.UserDeviceList.get(devicePosition).getUn(),
					StreamData.UserDeviceList.get(devicePosition).getPw(),
					0);
		}
		btnBack = (Button) findViewById(R.id.btnBack);

		llethernet = (LinearLayout) findViewById(R.id.llethernet);
		llwifi = (LinearLayout) findViewById(R.id.llwifi);
		llvideosettings = (LinearLayout) findViewById(R.id.llvideosettings);
		llsdcardsettings = (LinearLayout) findViewById(R.id.llsdcardsettings);
		storageManage = (LinearLayout) findViewById(R.id.storageManage);
		llsdcradquery = (LinearLayout) findViewById(R.id.llsdcradquery);
		llalarmsettings = (LinearLayout) findViewById(R.id.llalarmsettings);
		llsystemsettings = (LinearLayout) findViewById(R.id.llsystemsettings);
		lltimesettings = (LinearLayout) findViewById(R.id.lltimesettings);

		btnBack.setOnClickListener(this);
		llethernet.setOnClickListener(this);
		llwifi.setOnClickListener(this);
		llvideosettings.setOnClickListener(this);
		llsdcardsettings.setOnClickListener(this);
		llsdcradquery.setOnClickListener(this);
		storageManage.setOnClickListener(this);
		llalarmsettings.setOnClickListener(this);
		llsystemsettings.setOnClickListener(this);
		lltimesettings.setOnClickListener(this);

		// Created once per activity. Because it is non-cancellable, the back key cannot dismiss it
		// while it is shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btnBack:
			// The null check covers the case where devicePosition was -1 and no core was built.
			// Nulling the field keeps later screens from reusing a stopped core.
			if(StreamData.mDvrSettingCore!=null)
			{
				StreamData.mDvrSettingCore.Stop();
				StreamData.mDvrSettingCore = null;
			}
			finish();
			break;
			// 以太网设置
		case R.id.llethernet:
			// Each child screen gets the same index, so it can look up the same entry in
			// UserDeviceList.
			intent = new Intent(LocalSettings.this, AcEthernet.class);
			intent.putExtra("devicePosition",LocalSettings.this.devicePosition);
			startActivity(intent);
			break;//WIFI
		case R.id.llwifi:
			intent = new Intent(LocalSettings.this, AcSetWifi.class);
			intent.putExtra("devicePosition",LocalSettings.this.devicePosition);
			startActivity(intent);
			break;
			// sd卡管理
		case R.id.llsdcardsettings:
			intent = new Intent(LocalSettings.this, AcSdcardsettings.class);
			intent.putExtra("devicePosition",LocalSettings.this.devicePosition);
			startActivity(intent);
			break;
			// sd卡查询
		case R.id.llsdcradquery:
			// This row opens no screen and only shows a toast.
			Toast.makeText(LocalSettings.this, "sdcradquery", 300).show();
			break;
			// 时间设置
		case R.id.lltimesettings:
			 intent = new Intent(LocalSettings.this, AcTimeSet.class);
				intent.putExtra("devicePosition", devicePosition);
				startActivity(intent);
			break;
			// 系统设置
		case R.id.llsystemsettings:
			 intent = new Intent(LocalSettings.this, AcSystemSetting.class);
				intent.putExtra("devicePosition", devicePosition);
				startActivity(intent);
			break;
			// 录像设置
		case R.id.llvideosettings:
			 intent = new Intent(LocalSettings.this, AcVideoSettings.class);
				intent.putExtra("devicePosition",devicePosition);
				startActivity(intent);
			break;
		case R.id.storageManage:
			   intent = new Intent(LocalSettings.this, AcStorageManage.class);
				intent.putExtra("devicePosition", devicePosition);
				startActivity(intent);
				break;
			// 报安设置
		case R.id.llalarmsettings:
			   intent = new Intent(LocalSettings.this, AcAlarmsettings.class);
				intent.putExtra("devicePosition", devicePosition);
				startActivity(intent);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as btnBack: stops and releases the shared core, then finishes. Returning
		// true skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(StreamData.mDvrSettingCore!=null)
			{
				StreamData.mDvrSettingCore.Stop();
				StreamData.mDvrSettingCore = null;
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
