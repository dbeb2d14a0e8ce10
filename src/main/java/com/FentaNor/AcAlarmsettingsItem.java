/*
 * An activity that edits the settings of one alarm type for a channel of a device. It seeds the
 * spinners and checkboxes from intent extras, and each later channel choice fetches that channel's
 * alarm info on a worker thread. Confirming builds a TAlarmSetInfo from the screen and from the
 * extras that hold the unseen flags, then saves it on a worker thread. Both threads report through
 * `handler` with codes 1–4, and each message dismisses the shared progress dialog.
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Source.TAlarmSetInfo;

public class AcAlarmsettingsItem extends Activity implements View.OnClickListener {

	private Spinner spAlamItemChannel, spAlamItemLevel;

	/**
	 * level is 1-based (spinner index plus one). channelNumber starts as the channel count from
	 * the extras and then holds the selected spinner index. The remaining fields are flags where 1
	 * means checked.
	 */
	private int level, channelNumber, position, enable, email, SnapEnable,
			RecordEnable;

	private CheckBox cbEnable, cbEmail, cbSnap, cbRecord;

	private Button alarmitemcancel, alarmitemsure;

	private TextView title;

	private TAlarmSetInfo alarmSetInfo;

	private String[] channelStrings, levelStrings;

	private ProgressDialog progressDialog;

	private int devicePosition = -1;

	private TableRow rowX;

	/**
	 * Stays 0 until the channel spinner's first callback, then becomes 1 so that later selections
	 * trigger a fetch.
	 */
	private int armed = 0;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_alarmsettings_item);
		// position picks the alarm type: 1, 2 and 3 choose the title, and 3 also hides rowX. Every
		// value is read from the launching intent's extras.
		position = this.getIntent().getExtras().getInt("position");
		devicePosition = this.getIntent().getExtras().getInt("devicePosition");
		enable = this.getIntent().getExtras().getInt("enable");

		level = this.getIntent().getExtras().getInt("level");
		channelNumber = this.getIntent().getExtras().getInt("channelnum");

		email = this.getIntent().getExtras().getInt("MailEnable");
		SnapEnable = this.getIntent().getExtras().getInt("SnapEnable");
		RecordEnable = this.getIntent().getExtras().getInt("RecordEnable");
		this.initComponent();

		progressDialog = new ProgressDialog(this);
		// Not cancelable, so it stays up until the handler dismisses it when a worker thread
		// reports back.
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
	}

	public void initComponent() {

		title = (TextView) this.findViewById(R.id.itemTitle);

		if (position == 1) {
			title.setText(R.string.alarmMotion);
		} else if (position == 2) {
			title.setText(R.string.alarmVideoshelter);
		} else if (position == 3) {
			title.setText(R.string.alarmVideoLost);
		}
		spAlamItemChannel = (Spinner) this.findViewById(R.id.spAlamItemChannel);
		spAlamItemLevel = (Spinner) this.findViewById(R.id.spAlamItemLevel);

		rowX = (TableRow) this.findViewById(R.id.rowX);

		cbEmail = (CheckBox) this.findViewById(R.id.cbEmail);
		cbEnable = (CheckBox) this.findViewById(R.id.cbEnable);
		cbSnap = (CheckBox) this.findViewById(R.id.cbSnap);
		cbRecord = (CheckBox) this.findViewById(R.id.cbRecord);

		// The channel count sizes the list, so 4 yields "CH 1" to "CH 4" and 0 leaves the spinner
		// empty.
		channelStrings = new String[channelNumber];
		for (int i = 0; i < channelStrings.length; i++) {
			channelStrings[i] = "CH " + (i + 1);
		}

		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, channelStrings);

		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAlamItemChannel.setAdapter(dAdapter);
		spAlamItemChannel.setSelection(0);
		levelStrings = getResources().getStringArray(R.array.levelArray);

		ArrayAdapter<String> dAdapter1 = new ArrayAdapter<String>(this,
				R.layout.myspinner, levelStrings);

		dAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAlamItemLevel.setAdapter(dAdapter1);

		// Converts the 1-based level to a 0-based spinner index, so level 2 selects index 1.
		spAlamItemLevel.setSelection(level - 1);

		if (position == 3) {
			rowX.setVisibility(View.GONE);
		}
		if (enable == 1) {
			cbEnable.setChecked(true);
		} else {
			cbEnable.setChecked(false);
		}
		if (email == 1) {
			cbEmail.setChecked(true);
		} else {
			cbEmail.setChecked(false);
		}

		if (SnapEnable == 1) {
			cbSnap.setChecked(true);
		} else {
			cbSnap.setChecked(false);
		}
		if (RecordEnable == 1) {
			cbRecord.setChecked(true);
		} else {
			cbRecord.setChecked(false);
		}

		spAlamItemChannel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int channel, long id) {
						// Overwrites the channel count with the chosen index, so "CH 3" stores 2,
						// and onClick saves to that channel.
						channelNumber = channel;
						// the first selection comes from setSelection(0) and only arms the listener
						if (progressDialog != null && armed != 0) {
							progressDialog.show();
							new Thread(new Runnable() {
								public void run() {

									// Runs off the main thread and stores the result in the field,
									// which handler case 3 reads once message 3 arrives.
									alarmSetInfo = StreamData.mDvrSettingCore
											.GetAlarmSetInfo(channel, position);

									if (alarmSetInfo != null) {
										handler.sendEmptyMessage(3);
									} else {
										handler.sendEmptyMessage(4);
									}
								}

							}).start();
						} else {
							armed = 1;
						}

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spAlamItemLevel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int levelIndex, long id) {
						// Keeps level 1-based: index 0 becomes level 1.
						level = levelIndex + 1;

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		alarmitemcancel = (Button) this.findViewById(R.id.alarmitemcancel);
		alarmitemsure = (Button) this.findViewById(R.id.alarmitemsure);
		alarmitemsure.setOnClickListener(this);
		alarmitemcancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarmitemsure:
			// This local shadows the field of the same name, so saving leaves the last loaded info
			// untouched.
			final TAlarmSetInfo alarmSetInfo = new TAlarmSetInfo();

			alarmSetInfo.level = level;

			alarmSetInfo.enable = (cbEnable.isChecked() ? 1 : 0);

			alarmSetInfo.MailEnable = (cbEmail.isChecked() ? 1 : 0);

			alarmSetInfo.SnapEnable = (cbSnap.isChecked() ? 1 : 0);

			alarmSetInfo.RecordEnable = (cbRecord.isChecked() ? 1 : 0);

			alarmSetInfo.channelnum = channelNumber;

			// These flags have no widgets. They come from the extras, which handler case 3
			// rewrites, so after a channel reload they hold that channel's values.
			alarmSetInfo.AlarmOutEnable = this.getIntent().getExtras()
					.getInt("AlarmOutEnable");

			alarmSetInfo.AlarmOutLatch = this.getIntent().getExtras()
					.getInt("AlarmOutLatch");

			alarmSetInfo.BeepEnable = this.getIntent().getExtras()
					.getInt("BeepEnable");
			alarmSetInfo.FTPEnable = this.getIntent().getExtras()
					.getInt("FTPEnable");
			alarmSetInfo.AlarminNormalOpen = this.getIntent().getExtras()
					.getInt("AlarminNormalOpen");

			alarmSetInfo.AlarmOutSwitch = this.getIntent().getExtras()
					.getInt("AlarmOutSwitch");

			System.out.println(cbEmail.isChecked() + "启用" + cbEmail.isChecked()
					+ "邮箱");

			// Shown before the thread starts; whichever code comes back, the handler dismisses it.
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					int result = StreamData.mDvrSettingCore.SetAlarmSetInfo(channelNumber, position, alarmSetInfo);
					System.out.println(result + "结果..................................");
					// A positive result means success; zero or a negative result means failure.
					if (result > 0) {

						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}

			}
			).start();


			break;
		case R.id.alarmitemcancel:
			this.finish();
			break;
		}

	}

	/**
	 * Created with the activity on its main looper, so callbacks may touch views. Codes: 1 means
	 * the save succeeded and the activity closes, 2 means the save failed, 3 means a load
	 * succeeded, and 4 means a load failed.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {

			case 1:
				Toast.makeText(AcAlarmsettingsItem.this, R.string.ethernetSuccess,
						300).show();
				AcAlarmsettingsItem.this.finish();
				break;
			case 2:
				Toast.makeText(AcAlarmsettingsItem.this, R.string.ethernetFail,
						300).show();
				break;
			case 3:

				enable = alarmSetInfo.enable;
				level = alarmSetInfo.level;
				email = alarmSetInfo.MailEnable;
				SnapEnable = alarmSetInfo.SnapEnable;
				RecordEnable = alarmSetInfo.RecordEnable;
				// the flags the screen doesn't show: the reloaded channel's, as the confirm reads them
				getIntent().putExtra("AlarmOutEnable", alarmSetInfo.AlarmOutEnable);
				getIntent().putExtra("AlarmOutLatch", alarmSetInfo.AlarmOutLatch);
				getIntent().putExtra("BeepEnable", alarmSetInfo.BeepEnable);
				getIntent().putExtra("FTPEnable", alarmSetInfo.FTPEnable);
				getIntent().putExtra("AlarminNormalOpen", alarmSetInfo.AlarminNormalOpen);
				getIntent().putExtra("AlarmOutSwitch", alarmSetInfo.AlarmOutSwitch);
				// This selection also fires the level listener, which sets level back to index
				// plus one, so both stay in step.
				spAlamItemLevel.setSelection(level - 1, true);
				if (enable == 1)
					cbEnable.setChecked(true);
				else
					cbEnable.setChecked(false);

				if (email == 1)
					cbEmail.setChecked(true);
				else
					cbEmail.setChecked(false);

				if (SnapEnable == 1)
					cbSnap.setChecked(true);
				else
					cbSnap.setChecked(false);

				if (RecordEnable == 1)
					cbRecord.setChecked(true);
				else
					cbRecord.setChecked(false);
				break;
			case 4:
				Toast.makeText(AcAlarmsettingsItem.this, R.string.getDataFail,
						300).show();
				break;
			}
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// by default.
			return false;
		}
	});
}
