/*
 * Edits a device's alarm email settings. The starting values arrive as intent extras and
 * initComponent copies them into the form. On confirm, a worker thread passes setEmail's
 * TNetEMailInfo to StreamData.mDvrSettingCore.SetNetEMailInfo. The worker reports back to handler
 * with message 1 when the return is positive and 2 otherwise. The handler runs on the main thread,
 * where it closes the progress dialog, shows a toast and finishes only on success. Anonymity and
 * the two schedule times are not on the form; they are sent back exactly as they arrived.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.Player.Source.TNetEMailInfo;

public class AcAlarmEmailSetting extends Activity implements View.OnClickListener {
	private int devicePosition = -1;
	private EditText smtpServer, smtpPassword, smtpUser, smtpReceiver,
			smtpPort, smtpSender, smtpTitle;

	private Button alarmEmailsure, alarmEmailcancel;
	private String mailservername, password, username, receivermail,
			receivermail_1, receivermail_2, receivermail_3, receivermail_4,
			sendermail, tittle;
	private int port;
	private int anonymity;
	private String schedule_time1, schedule_time2;
	private int use_ssl;
	private int enable;
	private CheckBox cbOpen, cbSslOpen;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarmemailsetting);
		// getExtras() must be non-null here; a missing key yields null for the string reads and 0
		// for the int reads below.
		devicePosition = getIntent().getExtras().getInt("devicePosition");
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		mailservername = getIntent().getExtras().getString("mailservername");
		password = getIntent().getExtras().getString("password");
		username = getIntent().getExtras().getString("username");
		receivermail = getIntent().getExtras().getString("receivermail");
		receivermail_1 = getIntent().getExtras().getString("receivermail_1");
		receivermail_2 = getIntent().getExtras().getString("receivermail_2");
		receivermail_3 = getIntent().getExtras().getString("receivermail_3");
		receivermail_4 = getIntent().getExtras().getString("receivermail_4");
		sendermail = getIntent().getExtras().getString("sendermail");
		tittle = getIntent().getExtras().getString("tittle");
		schedule_time1 = getIntent().getExtras().getString("schedule_time1");
		schedule_time2 = getIntent().getExtras().getString("schedule_time2");
		anonymity = getIntent().getExtras().getInt("anonymity");
		port = getIntent().getExtras().getInt("port");
		use_ssl = getIntent().getExtras().getInt("use_ssl");
		enable = getIntent().getExtras().getInt("enable");
		initComponent();
	}

	public void initComponent() {
		cbOpen = (CheckBox) findViewById(R.id.cbOpen);
		cbSslOpen = (CheckBox) findViewById(R.id.cbSslOpen);
		smtpServer = (EditText) findViewById(R.id.smtpServer);
		smtpPort = (EditText) findViewById(R.id.smtpPort);
		smtpUser = (EditText) findViewById(R.id.smtpUser);
		smtpPassword = (EditText) findViewById(R.id.smtpPassword);
		smtpReceiver = (EditText) findViewById(R.id.smtpReceiver);
		smtpSender = (EditText) findViewById(R.id.smtpSender);
		smtpTitle = (EditText) findViewById(R.id.smtpTitle);
		// Only a value of exactly 1 checks a box; 0 or any other value leaves it unchecked.
		if (enable == 1) {
			cbOpen.setChecked(true);
		} else {
			cbOpen.setChecked(false);
		}
		if (use_ssl == 1) {
			cbSslOpen.setChecked(true);
		} else {
			cbSslOpen.setChecked(false);
		}
		smtpServer.setText(mailservername);
		smtpPort.setText(port + "");
		smtpUser.setText(username);
		smtpPassword.setText(password);
		smtpSender.setText(sendermail);
		System.out.println("发件人"+sendermail+"收件人"+receivermail+"//"+receivermail_1+"//"+receivermail_2+"//"+receivermail_3+"//"+receivermail_4);

		smtpTitle.setText(tittle);
		// Receivers are joined with ";" and the join stops at the first empty slot. For example,
		// "a@x", "b@x", "" gives "a@x;b@x", and slots 3 and 4 are not shown even if they hold
		// addresses. The value "none" is shown alone.
		StringBuffer buffer = new StringBuffer();
		if ("none".equals(receivermail)) {
			smtpReceiver.setText(receivermail);
		} else {
			buffer.append(receivermail);
			if (!"".equals(receivermail_1)) {
				buffer.append(";");
				buffer.append(receivermail_1);
				if (!"".equals(receivermail_2)) {
					buffer.append(";");
					buffer.append(receivermail_2);
					if (!"".equals(receivermail_3)) {
						buffer.append(";");
						buffer.append(receivermail_3);
						if (!"".equals(receivermail_4)) {
							buffer.append(";");
							buffer.append(receivermail_4);
						}

					}
				}
			}
			System.out.println(buffer.toString());
			smtpReceiver.setText(buffer.toString());
		}
		alarmEmailcancel = (Button) findViewById(R.id.alarmEmailcancel);
		alarmEmailsure = (Button) findViewById(R.id.alarmEmailsure);
		alarmEmailsure.setOnClickListener(this);
		alarmEmailcancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarmEmailsure:
			progressDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					// Any positive return counts as success; zero or a negative value reports
					// failure and keeps the screen open for another try.
					int ret = StreamData.mDvrSettingCore.SetNetEMailInfo(setEmail());
					if (ret > 0) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
			break;
		case R.id.alarmEmailcancel:
			finish();
			break;
		}

	}

	/**
	 * Reads the form back into a new TNetEMailInfo, trimming every text field, and converts the
	 * two check boxes to 1 or 0.
	 */
	public TNetEMailInfo setEmail() {
		TNetEMailInfo tempNetEMailInfo = new TNetEMailInfo();
		tempNetEMailInfo.mailservername = smtpServer.getText().toString()
				.trim();
		tempNetEMailInfo.password = smtpPassword.getText().toString().trim();
		tempNetEMailInfo.username = smtpUser.getText().toString().trim();
		tempNetEMailInfo.anonymity = anonymity;
		try {
			// For example, " 465 " parses to 465. Empty or non-numeric text throws and is caught
			// below.
			tempNetEMailInfo.port = Integer.valueOf(smtpPort.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
			tempNetEMailInfo.port = port;// not a number (empty): the DVR's port stays
		}
		// A blank receiver field clears all five receiver slots rather than leaving the device's
		// old ones.
		if("".equals(smtpReceiver.getText().toString().trim())){
			tempNetEMailInfo.receivermail = "";
			tempNetEMailInfo.receivermail_1 = "";
			tempNetEMailInfo.receivermail_2 = "";
			tempNetEMailInfo.receivermail_3 = "";
			tempNetEMailInfo.receivermail_4 = "";
		}else{
		String[] receivers = smtpReceiver.getText().toString().trim()
				.split(";");
		// With more than five parts, only the first five are kept and the rest are dropped. For
		// example, "a;b;c;d;e;f" sends a through e.
		if (receivers.length > 5) {
			tempNetEMailInfo.receivermail = receivers[0];
			tempNetEMailInfo.receivermail_1 = receivers[1];
			tempNetEMailInfo.receivermail_2 = receivers[2];
			tempNetEMailInfo.receivermail_3 = receivers[3];
			tempNetEMailInfo.receivermail_4 = receivers[4];
		} else {
			// With five parts or fewer, each index fills its slot and blanks every later one. So
			// "a;b" ends as a, b, "", "", "". split drops trailing empty strings, so "a;b;" gives
			// the same two parts.
			for (int i = 0; i < receivers.length; i++) {
				if (i == 0) {
					tempNetEMailInfo.receivermail = receivers[i];
					tempNetEMailInfo.receivermail_1 = "";
					tempNetEMailInfo.receivermail_2 = "";
					tempNetEMailInfo.receivermail_3 = "";
					tempNetEMailInfo.receivermail_4 = "";
				} else if (i == 1) {
					tempNetEMailInfo.receivermail_1 = receivers[i];
					tempNetEMailInfo.receivermail_2 = "";
					tempNetEMailInfo.receivermail_3 = "";
					tempNetEMailInfo.receivermail_4 = "";

				} else if (i == 2) {
					tempNetEMailInfo.receivermail_2 = receivers[i];
					tempNetEMailInfo.receivermail_3 = "";
					tempNetEMailInfo.receivermail_4 = "";

				} else if (i == 3) {
					tempNetEMailInfo.receivermail_3 = receivers[i];
					tempNetEMailInfo.receivermail_4 = "";

				} else if (i == 4) {
					tempNetEMailInfo.receivermail_4 = receivers[i];

				}
			}
		}
		}
		System.out.println(tempNetEMailInfo.receivermail + "+"
				+ tempNetEMailInfo.receivermail_1 + "+"
				+tempNetEMailInfo.receivermail_2 + "+"
				+tempNetEMailInfo.receivermail_3);
		tempNetEMailInfo.sendermail = smtpSender.getText().toString().trim();
		tempNetEMailInfo.tittle = smtpTitle.getText().toString().trim();
		tempNetEMailInfo.schedule_time1 = schedule_time1;
		tempNetEMailInfo.schedule_time2 = schedule_time2;
		tempNetEMailInfo.use_ssl = cbSslOpen.isChecked() ? 1 : 0;
		tempNetEMailInfo.enable = cbOpen.isChecked() ? 1 : 0;
		return tempNetEMailInfo;
	}
	/**
	 * This is created during field initialisation on the main thread, so messages posted from the
	 * worker are handled on the UI thread. It returns false, but no other handling follows.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(AcAlarmEmailSetting.this,
						R.string.ethernetSuccess, 300).show();
				finish();
				break;
			case 2:
				Toast.makeText(AcAlarmEmailSetting.this,
						R.string.ethernetFail, 300).show();
				break;
			default:
				break;
			}

			return false;
		}
	});
}
