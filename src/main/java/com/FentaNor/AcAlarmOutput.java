/*
 * Shows the device's current alarm output switch mode as one of three radio buttons and saves a
 * new choice. On confirm, it rebuilds the alarm settings from the launching intent's extras,
 * replaces only the switch mode, and sends them to the device through StreamData.mDvrSettingCore
 * on a background thread. The result comes back to the UI thread through the handler, which closes
 * the progress dialog and shows a toast. On success it finishes the screen, and on failure it
 * stays open. The starting mode must be read from the intent before initComponent runs, because
 * initComponent checks the radio button for that mode.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.Player.Source.TAlarmSetInfo;

/**
 * Lets the user choose the alarm output switch mode and saves the alarm
 * settings to the device.
 */
public class AcAlarmOutput extends Activity implements View.OnClickListener {
	private Button alarmoutputsure, alarmoutputcancel;
	private RadioGroup radioGroup1;
	
	private int selectPosition;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private Spinner spAlamOutputChannel;

	private int devicePosition = -1;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarm_output);

		Bundle bundle = getIntent().getExtras();
		// This must be set before initComponent so that the matching radio button is checked. If
		// the key is absent, getInt returns 0, which checks radio2.
		selectPosition = bundle.getInt("AlarmOutSwitch");

		initComponent();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
	}

	/**
	 * Binds the views and checks the radio button matching the current switch mode.
	 */
	public void initComponent() {
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio0 = (RadioButton)findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton)findViewById(R.id.radio2);
		
		// radio0 maps to mode 1, radio1 to mode 2, radio2 to mode 0
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radio0.getId()) {
							selectPosition = 1;
						} else if (checkedId == radio1.getId()) {
							selectPosition = 2;
						}else if(checkedId == radio2.getId()){
							selectPosition = 0;
						}
					}
				});
		
		// Checking a button fires the listener above, which writes the same value back. For
		// example, a value of 1 checks radio0, and the listener then sets 1 again. A value outside
		// 0 to 2 checks no button here and keeps the value unchanged.
		if(selectPosition == 0){
			radio2.setChecked(true);
		}else if(selectPosition == 1){
			radio0.setChecked(true);
		}
		else if(selectPosition == 2){
			radio1.setChecked(true);
		}
		
		alarmoutputsure = (Button) findViewById(R.id.alarmoutputsure);
		alarmoutputcancel = (Button) findViewById(R.id.alarmoutputcancel);
		
		alarmoutputsure.setOnClickListener(this);
		alarmoutputcancel.setOnClickListener(this);
		
		spAlamOutputChannel = (Spinner)findViewById(R.id.spAlamOutputChannel);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarmoutputsure:

			// Rebuild the alarm settings from the intent and apply the chosen switch mode
			final TAlarmSetInfo alarmSetInfo = new TAlarmSetInfo();
			// Every field except the switch mode is copied from the intent, so the caller must
			// pass all of these extras. Any missing key becomes 0.
			alarmSetInfo.level = getIntent().getExtras().getInt("level");
			alarmSetInfo.enable = getIntent().getExtras().getInt("enable");
			alarmSetInfo.MailEnable = getIntent().getExtras().getInt(
					"MailEnable");
			alarmSetInfo.SnapEnable = getIntent().getExtras().getInt(
					"SnapEnable");
			alarmSetInfo.RecordEnable = getIntent().getExtras().getInt(
					"RecordEnable");
			alarmSetInfo.channelnum = getIntent().getExtras().getInt("channelnum");
			alarmSetInfo.AlarmOutEnable = getIntent().getExtras().getInt("AlarmOutEnable");
			alarmSetInfo.AlarmOutLatch = getIntent().getExtras().getInt("AlarmOutLatch");
			alarmSetInfo.BeepEnable  = getIntent().getExtras().getInt("BeepEnable");
		    alarmSetInfo.FTPEnable   = getIntent().getExtras().getInt("FTPEnable");
			alarmSetInfo.AlarminNormalOpen    =  getIntent().getExtras().getInt("AlarminNormalOpen");
			alarmSetInfo.AlarmOutSwitch = selectPosition;
		
		
			// Because the dialog cannot be cancelled, the screen is blocked until the handler
			// dismisses it.
			progressDialog.show();
			
			// The device call runs off the UI thread, and its result returns to the handler as
			// message 1 or 2.
			new Thread(new Runnable(){

				public void run() {
					Looper.prepare();
					int ret = StreamData.mDvrSettingCore.SetAlarmSetInfo(0, 5, alarmSetInfo);
					System.out.println(ret+"\u7ed3\u679c..................................");
					// Only a positive return counts as success. Zero or a negative value sends
					// message 2.
					if (ret > 0) {
						handler.sendEmptyMessage(1);
					} else {
					
						handler.sendEmptyMessage(2);
					}
				}
				
			}).start();
			break;
		case R.id.alarmoutputcancel:

			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The handler is created when the activity is constructed on the UI thread, so handleMessage
	 * runs there and can safely touch dialogs and toasts.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// Hide the progress dialog and report the result of saving
			if (AcAlarmOutput.this.progressDialog.isShowing()) {
				AcAlarmOutput.this.progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(AcAlarmOutput.this, R.string.ethernetSuccess,
						300).show();
				// The screen closes only on success, so after a failure the user can change the
				// choice and try again.
				AcAlarmOutput.this.finish();
				break;
			case 2:
				Toast.makeText(AcAlarmOutput.this, R.string.ethernetFail,
						300).show();
				break;
			default:
				break;
			}
			return false;
		}
	});
}
