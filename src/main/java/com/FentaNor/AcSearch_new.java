/*
 * Shows the LAN search results in StreamData.searchlist through SearchDeviceAdapter. Before that,
 * each result whose device series equals the getSe() of a saved UserDeviceList entry is flagged as
 * added. When a screen started from this list returns, onActivityResult redraws the list.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.FentaNor.Device.DeviceInfo;

/**
 * 局域网搜索结果: 已添加的设备返回播放, 未添加的打开添加界面
 */
public class AcSearch_new extends Activity {
	private ListView lvDevice;
	private SearchDeviceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_settings_device_list);
		//已保存的设备标为已添加
		for (BeasSearch beas : StreamData.searchlist) {
			for (DeviceInfo info : StreamData.UserDeviceList) {
				if (info.getSe().equals(beas.getDeviceSeries()))
					beas.setAdd(true);
			}
		}
		lvDevice = (ListView) findViewById(R.id.devicelist);
		adapter = new SearchDeviceAdapter(StreamData.searchlist, this);
		lvDevice.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Redraws after any returning screen, whatever the codes, so changed flags in searchlist
		// show up.
		adapter.notifyDataSetChanged();
	}
}
