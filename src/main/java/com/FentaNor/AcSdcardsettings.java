/*
 * Shows the total, used and free space of a device's SD card. onCreate reads "devicePosition" and,
 * only if none exists yet, creates the shared StreamData.mDvrSettingCore for that UserDeviceList
 * entry. getInitInfo then reads the storage info on a worker thread and posts message 1 or 2 to
 * handler. The handler either fills the three labels or shows a toast and closes the screen. Both
 * buttons just finish.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TSDCardStorageInfo;

import java.text.DecimalFormat;

/**
 * SD卡管理: 设备SD卡的容量
 */
public class AcSdcardsettings extends Activity implements View.OnClickListener {
	private int devicePosition = -1;
	private TextView sdTotal, sdUsed, sdRemain;
	private Button sdSure, sdCancel;
	private TSDCardStorageInfo SDCardStorageInfo;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sdcardsettings);
		devicePosition = getIntent().getExtras().getInt("devicePosition");
		// An existing core is reused as it is, together with whatever device it was initialised
		// for.
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			// The port string goes through Integer.parseInt, so a port that is not a number throws
			// NumberFormatException here. The channel is fixed at 0.
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(), Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()), StreamData.UserDeviceList.get(devicePosition).getUn(), StreamData.UserDeviceList.get(devicePosition).getPw(), 0);
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.wait_list));

		sdTotal = (TextView) findViewById(R.id.sdTotal);
		sdUsed = (TextView) findViewById(R.id.sdUsed);
		sdRemain = (TextView) findViewById(R.id.sdRemain);
		sdSure = (Button) findViewById(R.id.sdSure);
		sdCancel = (Button) findViewById(R.id.sdCancel);
		sdSure.setOnClickListener(this);
		sdCancel.setOnClickListener(this);
		getInitInfo();
	}

	/**
	 * Built as a field on the thread that constructs the activity, so messages posted from
	 * getInitInfo's worker are handled on that thread, where the views may be touched.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				// Sums both space pairs; SizeText takes the sums as MB.
				int total = SDCardStorageInfo.space1 + SDCardStorageInfo.space2;
				int remain = SDCardStorageInfo.remain_space1 + SDCardStorageInfo.remain_space2;
				sdTotal.setText(getString(R.string.sdTotal) + ": " + SizeText(total));
				// Used = total − remain. For example, total 30000 and remain 10000 give 20000,
				// which is shown as "19.53GB".
				sdUsed.setText(getString(R.string.sdUsed) + ": " + SizeText(total - remain));
				sdRemain.setText(getString(R.string.sdRemain) + ": " + SizeText(remain));
			} else {
				Toast.makeText(AcSdcardsettings.this, R.string.getDefault, 300).show();
				finish();
			}
			return false;
		}
	});

	//容量以MB计, 超过1024显示GB
	private String SizeText(int mb) {
		// Strictly greater than 1024: exactly 1024 shows "1024 MB", and 1536 shows "1.50GB",
		// always with two decimals.
		if (mb > 1024) {
			return new DecimalFormat("###.00").format(mb / 1024.0) + "GB";
		}
		return mb + " MB";
	}

	public void getInitInfo() {
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				// Runs off the main thread; the field written here is read by the handler only
				// after the message arrives.
				SDCardStorageInfo = StreamData.mDvrSettingCore.GetSDCardStorageInfo();
				if (SDCardStorageInfo != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
