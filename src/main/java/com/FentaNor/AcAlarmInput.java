/*
 * Edits the alarm-input settings of one channel. The starting values come from intent extras, and
 * the channel spinner lists "CH 1" to "CH n". After the first selection, each channel pick loads
 * that channel's settings on a worker thread with GetAlarmSetInfo(position, 4). Confirm builds a
 * fresh TAlarmSetInfo and sends it with SetAlarmSetInfo(channelNumber, 4, …). The handler turns
 * messages into UI: 1 is success and finishes, 2 is save failure, 3 copies the loaded settings
 * into the fields and form, and 4 is load failure. channelNumber first holds the channel count
 * from the extras, then the selected zero-based index.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.Player.Source.TAlarmSetInfo;

public class AcAlarmInput extends Activity implements View.OnClickListener {
	private int devicePosition = -1;
	private Button alarminputsure, alarminputcancel;
	private CheckBox cbEnable, cbRecord, cbSnap, cbEmail;
	private Spinner spAlamInputChannel;
	private String[] channelStrings;
	private TAlarmSetInfo alarmSetInfo;
	private int channelNumber;
	private Spinner spAlaminputType;
	private String[] typeStrings;
	private int AlarminNormalOpen;
	private ProgressDialog progressDialog;
	private int enable;
	private int email;
	private int SnapEnable;
	private int RecordEnable;
	private int level;
	/**
	 * armed stays 0 until the channel spinner's first onItemSelected callback, then stays 1.
	 */
	private int armed=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarm_input);
		AlarminNormalOpen = getIntent().getExtras().getInt(
				"AlarminNormalOpen");
		devicePosition = getIntent().getExtras().getInt("devicePosition");
		enable = getIntent().getExtras().getInt("enable");
		level = getIntent().getExtras().getInt("level");
		channelNumber = getIntent().getExtras().getInt("channelnum");
		email = getIntent().getExtras().getInt("MailEnable");
		SnapEnable = getIntent().getExtras().getInt("SnapEnable");
		RecordEnable = getIntent().getExtras().getInt("RecordEnable");
		initComponent();
		progressDialog=new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
	}

	public void initComponent() {
		spAlamInputChannel = (Spinner) findViewById(R.id.spAlamInputChannel);
		spAlaminputType = (Spinner) findViewById(R.id.spAlaminputType);
		cbEmail = (CheckBox) findViewById(R.id.cbEmail);
		cbEnable = (CheckBox) findViewById(R.id.cbEnable);
		cbSnap = (CheckBox) findViewById(R.id.cbSnap);
		cbRecord = (CheckBox) findViewById(R.id.cbRecord);
		if(enable==1){
			cbEnable.setChecked(true);
		}else{
			cbEnable.setChecked(false);
		}
		if(email==1){
			cbEmail.setChecked(true);
		}else{
			cbEmail.setChecked(false);
		}
		if(SnapEnable==1){
			cbSnap.setChecked(true);
		}else{
			cbSnap.setChecked(false);
		}
		if(RecordEnable==1){
			cbRecord.setChecked(true);
		}else{
			cbRecord.setChecked(false);
		}
		// Here channelNumber is still the count. For example, 4 gives "CH 1" to "CH 4", while 0
		// gives an empty spinner.
		channelStrings = new String[channelNumber];
		for (int i = 0; i < channelStrings.length; i++) {
			channelStrings[i] = "CH " + (i+1);
		}
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcAlarmInput.this, R.layout.myspinner,
				channelStrings);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAlamInputChannel.setAdapter(dAdapter);
		spAlamInputChannel.setSelection(0);
		spAlamInputChannel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, final int position, long id) {
						// From here on the field is an index. Picking "CH 3" sets 2, which the
						// confirm button sends as the channel.
						channelNumber = position;
						// the first selection happens on layout; only later selections query the device
						if (progressDialog!=null&&armed!=0) {
							progressDialog.show();
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									// The result goes to the alarmSetInfo field, which case 3 of
									// the handler reads after message 3 arrives.
									alarmSetInfo = StreamData.mDvrSettingCore
											.GetAlarmSetInfo(position, 4);
									if (alarmSetInfo != null) {
										handler.sendEmptyMessage(3);
									} else {
										handler.sendEmptyMessage(4);
									}
								}
							}).start();
						}else{
							armed=1;
						}
						
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		
		
		typeStrings = getResources().getStringArray(R.array.typeArray);
		ArrayAdapter<String> dAdapter1 = new ArrayAdapter<String>(
				AcAlarmInput.this, R.layout.myspinner, typeStrings);
		dAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAlaminputType.setAdapter(dAdapter1);
		// The stored value is used directly as an index into typeArray. The listener below also
		// fires on layout and writes the same position back.
		spAlaminputType.setSelection(AlarminNormalOpen);
		spAlaminputType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						AlarminNormalOpen = position;

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		alarminputsure = (Button) findViewById(R.id.alarminputsure);
		alarminputcancel = (Button) findViewById(R.id.alarminputcancel);
		alarminputsure.setOnClickListener(this);
		alarminputcancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarminputsure:
			// This local hides the field filled by channel reloads, so only this fresh object is
			// sent. Level and the four unshown flags are carried over rather than edited.
			final TAlarmSetInfo alarmSetInfo=new TAlarmSetInfo();
			alarmSetInfo.level=level;
			alarmSetInfo.enable=cbEnable.isChecked()?1:0;
			alarmSetInfo.MailEnable=cbEmail.isChecked()?1:0;
			alarmSetInfo.SnapEnable=cbSnap.isChecked()?1:0;
			alarmSetInfo.RecordEnable=cbRecord.isChecked()?1:0;
			alarmSetInfo.channelnum=channelNumber;
			// These are read from the extras at confirm time. They hold the launch values, or the
			// last reloaded channel's values once case 3 has rewritten them.
			alarmSetInfo.AlarmOutEnable=this.getIntent().getExtras().getInt("AlarmOutEnable");
			alarmSetInfo.AlarmOutLatch=this.getIntent().getExtras().getInt("AlarmOutLatch");
			alarmSetInfo.BeepEnable=this.getIntent().getExtras().getInt("BeepEnable");
			alarmSetInfo.FTPEnable=this.getIntent().getExtras().getInt("FTPEnable");
			alarmSetInfo.AlarminNormalOpen=AlarminNormalOpen;
			System.out.println(cbEmail.isChecked()+"启用"+cbEmail.isChecked()+"邮箱");
			progressDialog.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Looper.prepare();
					// As with the email screen, only a positive return counts as saved.
					int ret=StreamData.mDvrSettingCore.SetAlarmSetInfo(channelNumber, 4, alarmSetInfo);
					System.out.println(ret+"结果..................................");
					if(ret>0){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
			
			break;
		case R.id.alarminputcancel:
			finish();
			break;
		}

	}
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(AcAlarmInput.this,
						R.string.ethernetSuccess, 300).show();
				finish();
				break;
			case 2:
				Toast.makeText(AcAlarmInput.this,
						R.string.ethernetFail, 300).show();
				break;
				
			case 3:
				// Loading a channel replaces level as well, so a later confirm sends the reloaded
				// channel's level.
				enable=alarmSetInfo.enable;
				level=alarmSetInfo.level;
				AlarminNormalOpen=alarmSetInfo.AlarminNormalOpen;
				email=alarmSetInfo.MailEnable;
				SnapEnable=alarmSetInfo.SnapEnable;
				RecordEnable=alarmSetInfo.RecordEnable;
				// the flags the screen doesn't show: the reloaded channel's, as the confirm reads them
				getIntent().putExtra("AlarmOutEnable", alarmSetInfo.AlarmOutEnable);
				getIntent().putExtra("AlarmOutLatch", alarmSetInfo.AlarmOutLatch);
				getIntent().putExtra("BeepEnable", alarmSetInfo.BeepEnable);
				getIntent().putExtra("FTPEnable", alarmSetInfo.FTPEnable);
				// The type listener fires again here and stores the same AlarminNormalOpen value.
				spAlaminputType.setSelection(AlarminNormalOpen, true);
				if(enable==1){
					cbEnable.setChecked(true);
				}else{
					cbEnable.setChecked(false);
				}
				if(email==1){
					cbEmail.setChecked(true);
				}else{
					cbEmail.setChecked(false);
				}
				if(SnapEnable==1){
					cbSnap.setChecked(true);
				}else{
					cbSnap.setChecked(false);
				}
				if(RecordEnable==1){
					cbRecord.setChecked(true);
				}else{
					cbRecord.setChecked(false);
				}
				break;
				
			case 4:
				// A failed load leaves the form showing the previous channel's values, while
				// channelNumber already points at the newly picked channel.
				Toast.makeText(AcAlarmInput.this,
						R.string.getDataFail, 300).show();
				
			default:
				break;
			}
			return false;
		}
	});

}
