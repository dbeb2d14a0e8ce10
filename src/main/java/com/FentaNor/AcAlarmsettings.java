/*
 * Shows a menu of alarm setting rows for one device. Tapping a row fetches the matching settings
 * from the device on a background thread, then opens an editor screen for them. Each worker thread
 * stores its result in a field (alarmSetInfo, storageSnapInfo or netEmailInfo) and posts a message
 * code to handler. The handler runs on the main thread, hides the progress dialog, reads that
 * field and copies its values into Intent extras. All device access goes through the shared
 * DvrSettingCore held in StreamData, which onCreate creates if it is absent; schedule grids are
 * handed over through StreamData instead of extras.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TStorageSnapItemInfo;

public class AcAlarmsettings extends Activity implements View.OnClickListener {
	private LinearLayout row1,row2,row3,row4,row5,row6,row7,row8;
	private Button sure,cancel;
	/**
	 * Index into StreamData.UserDeviceList, passed on to every editor screen; it stays -1 only
	 * until onCreate reads it from the launching Intent.
	 */
	private int devicePosition=-1;
	private ProgressDialog progressDialog;
	/**
	 * These three fields are written on a worker thread just before its message is posted, then
	 * read by handler when that message is processed, so each one holds the result of the most
	 * recent fetch of its kind.
	 */
	private TAlarmSetInfo alarmSetInfo;
	private TStorageSnapInfo storageSnapInfo;
	private TNetEMailInfo netEmailInfo;
	
	/**
	 * Message codes: 1 means alarm info is ready (arg1 holds the row code), 2 means a fetch
	 * failed, 3 means email info is ready, 4 means snapshot storage info is ready and 5 means
	 * record storage info is ready.
	 */
	public Handler handler =new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so every outcome, including failure,
			// clears the dialog that was shown when the fetch began.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch(msg.what){
		case 1:
			// arg1 is the code passed to getAlarmMessage: 4 (row7) opens AcAlarmInput, 5 (row8)
			// opens AcAlarmOutput, and any other code (1 to 3) opens AcAlarmsettingsItem.
			if(msg.arg1==4){
				System.out.println(alarmSetInfo.AlarmOutEnable+"+:::+"+alarmSetInfo.AlarmOutLatch+"+:::+"
						+alarmSetInfo.MailEnable+"+:::+"+alarmSetInfo.channelnum);
			Intent alarm=new Intent(AcAlarmsettings.this,AcAlarmInput.class);
			alarm.putExtra("devicePosition", devicePosition);
			alarm.putExtra("enable", alarmSetInfo.enable);
			alarm.putExtra("level", alarmSetInfo.level);
			alarm.putExtra("MailEnable", alarmSetInfo.MailEnable);
			alarm.putExtra("channelnum", alarmSetInfo.channelnum);
			alarm.putExtra("RecordEnable", alarmSetInfo.RecordEnable);
			alarm.putExtra("SnapEnable", alarmSetInfo.SnapEnable);
			alarm.putExtra("AlarmOutEnable", alarmSetInfo.AlarmOutEnable);
			alarm.putExtra("AlarmOutLatch", alarmSetInfo.AlarmOutLatch);
			alarm.putExtra("BeepEnable", alarmSetInfo.BeepEnable);
			alarm.putExtra("FTPEnable", alarmSetInfo.FTPEnable);
			alarm.putExtra("AlarminNormalOpen", alarmSetInfo.AlarminNormalOpen);
			startActivity(alarm);
			}
			else if(msg.arg1==5){
				System.out.println(alarmSetInfo.AlarmOutSwitch+"+:::+"+alarmSetInfo.AlarmOutLatch+"+:::+"
						+alarmSetInfo.MailEnable+"+:::+"+alarmSetInfo.channelnum);
				// This carries the same extras as the input screen plus AlarmOutSwitch.
				Intent alarm=new Intent(AcAlarmsettings.this,AcAlarmOutput.class);
				alarm.putExtra("devicePosition", devicePosition);
				alarm.putExtra("enable", alarmSetInfo.enable);
				alarm.putExtra("level", alarmSetInfo.level);
				alarm.putExtra("MailEnable", alarmSetInfo.MailEnable);
				alarm.putExtra("channelnum", alarmSetInfo.channelnum);
				alarm.putExtra("RecordEnable", alarmSetInfo.RecordEnable);
				alarm.putExtra("SnapEnable", alarmSetInfo.SnapEnable);
				alarm.putExtra("AlarmOutEnable", alarmSetInfo.AlarmOutEnable);
				alarm.putExtra("AlarmOutLatch", alarmSetInfo.AlarmOutLatch);
				alarm.putExtra("BeepEnable", alarmSetInfo.BeepEnable);
				alarm.putExtra("FTPEnable", alarmSetInfo.FTPEnable);
				alarm.putExtra("AlarminNormalOpen", alarmSetInfo.AlarminNormalOpen);
				alarm.putExtra("AlarmOutSwitch", alarmSetInfo.AlarmOutSwitch);
				startActivity(alarm);
				}
			else{
				System.out.println(alarmSetInfo.enable + "+:::+" + alarmSetInfo.level
						+ "+:::+" + alarmSetInfo.MailEnable + "+:::+" + alarmSetInfo.channelnum);
			Intent  i=new Intent(AcAlarmsettings.this,AcAlarmsettingsItem.class);
			i.putExtra("devicePosition", devicePosition);
			i.putExtra("enable", alarmSetInfo.enable);
			i.putExtra("level", alarmSetInfo.level);
			i.putExtra("MailEnable", alarmSetInfo.MailEnable);
			i.putExtra("channelnum", alarmSetInfo.channelnum);
			i.putExtra("RecordEnable", alarmSetInfo.RecordEnable);
			i.putExtra("SnapEnable", alarmSetInfo.SnapEnable);
			i.putExtra("AlarmOutEnable", alarmSetInfo.AlarmOutEnable);
			i.putExtra("AlarmOutLatch", alarmSetInfo.AlarmOutLatch);
			i.putExtra("BeepEnable", alarmSetInfo.BeepEnable);
			i.putExtra("FTPEnable", alarmSetInfo.FTPEnable);
			i.putExtra("AlarminNormalOpen", alarmSetInfo.AlarminNormalOpen);
			i.putExtra("AlarmOutSwitch", alarmSetInfo.AlarmOutSwitch);
			// The item screen is told which code was fetched; for example, tapping row2 fetches
			// with code 2 and sends position 2.
			i.putExtra("position", msg.arg1);
			startActivity(i);
			}
			break;
		// This code is sent when a fetch returns null or, on some paths, when no DvrSettingCore
		// exists.
		case 2:
			Toast.makeText(AcAlarmsettings.this, R.string.getDataFail, 300).show();
			break;
		case 3:
			System.out.println(netEmailInfo.mailservername + "+:::+"
					+ netEmailInfo.username + "+:::+" + netEmailInfo.receivermail + "+::+"+ netEmailInfo.sendermail);
			// Every email field is copied into an extra, including the password, and the same key
			// names are used on both sides.
			Intent emailIntent=new Intent(AcAlarmsettings.this,AcAlarmEmailSetting.class);
			emailIntent.putExtra("devicePosition", devicePosition);
			emailIntent.putExtra("mailservername", netEmailInfo.mailservername);
			emailIntent.putExtra("password",netEmailInfo.password);
			emailIntent.putExtra("username",netEmailInfo.username);
			emailIntent.putExtra("anonymity", netEmailInfo.anonymity);//匿名
			emailIntent.putExtra("port", netEmailInfo.port);
			emailIntent.putExtra("receivermail", netEmailInfo.receivermail);
			emailIntent.putExtra("receivermail_1", netEmailInfo.receivermail_1);
			emailIntent.putExtra("receivermail_2", netEmailInfo.receivermail_2);
			emailIntent.putExtra("receivermail_3", netEmailInfo.receivermail_3);
			emailIntent.putExtra("receivermail_4", netEmailInfo.receivermail_4);
			emailIntent.putExtra("sendermail", netEmailInfo.sendermail);
			emailIntent.putExtra("tittle", netEmailInfo.tittle);
			emailIntent.putExtra("schedule_time1", netEmailInfo.schedule_time1);
			emailIntent.putExtra("schedule_time2", netEmailInfo.schedule_time2);
			emailIntent.putExtra("use_ssl", netEmailInfo.use_ssl);
			emailIntent.putExtra("enable", netEmailInfo.enable);
			startActivity(emailIntent);
			break;
		case 4:
			System.out.println(storageSnapInfo.channelnum + "+:::+" + storageSnapInfo.snapmode + "+:::+" + 
					storageSnapInfo.presnap + "+:::+" +
					storageSnapInfo.recordmode + "+::+"+ storageSnapInfo.prerecord+"+::+"+storageSnapInfo.recordtime);
			Intent sspIntent=new Intent(AcAlarmsettings.this,AcAlarmsettingsPicture.class);
			sspIntent.putExtra("devicePosition", devicePosition);
			sspIntent.putExtra("channelnum", storageSnapInfo.channelnum);
			sspIntent.putExtra("snapmode", storageSnapInfo.snapmode);
			sspIntent.putExtra("presnap", storageSnapInfo.presnap);
			sspIntent.putExtra("recordmode", storageSnapInfo.recordmode);
			sspIntent.putExtra("prerecord", storageSnapInfo.prerecord);
			sspIntent.putExtra("recordtime", storageSnapInfo.recordtime);
			
			// Each cell is copied into a new TStorageSnapItemInfo, so the static grid in
			// StreamData holds its own item objects rather than those of storageSnapInfo. The loop
			// bounds follow storageSnapInfo's own array lengths, so StreamData.m_StorageSnapItem
			// must have at least as many rows and columns.
			for (int i = 0; i < storageSnapInfo.m_StorageSnapItem.length; i++) {
				for (int j = 0; j < storageSnapInfo.m_StorageSnapItem[i].length; j++) {
					
					TStorageSnapItemInfo item = new TStorageSnapItemInfo();
					item.starttime=storageSnapInfo.m_StorageSnapItem[i][j].starttime;
					item.endtime=storageSnapInfo.m_StorageSnapItem[i][j].endtime;
					item.bnormal=storageSnapInfo.m_StorageSnapItem[i][j].bnormal;
					item.bdetech=storageSnapInfo.m_StorageSnapItem[i][j].bdetech;
					item.balarm=storageSnapInfo.m_StorageSnapItem[i][j].balarm;
					System.out.println("第"+i+"行"+j+"列开始时间："+
							storageSnapInfo.m_StorageSnapItem[i][j].starttime+"结束时间:"+			
							storageSnapInfo.m_StorageSnapItem[i][j].endtime+"普通："+
							storageSnapInfo.m_StorageSnapItem[i][j].bnormal+"检测"+
							storageSnapInfo.m_StorageSnapItem[i][j].bdetech+"报警"+
							storageSnapInfo.m_StorageSnapItem[i][j].balarm);
					// The grid is passed through the static field, not the Intent, so the picture
					// screen must read StreamData after it starts.
					StreamData.m_StorageSnapItem[i][j]=item;
				}
			}				
			startActivity(sspIntent);			
			break;
		case 5:
			System.out.println(storageSnapInfo.channelnum + "+:::+" + storageSnapInfo.snapmode + "+:::+" + 
					storageSnapInfo.presnap + "+:::+" +
					storageSnapInfo.recordmode + "+::+"+ storageSnapInfo.prerecord+"+::+"+storageSnapInfo.recordtime);
			Intent videoIntent=new Intent(AcAlarmsettings.this,AcAlarmsettingsVideo.class);
			videoIntent.putExtra("devicePosition", devicePosition);
			videoIntent.putExtra("channelnum", storageSnapInfo.channelnum);
			videoIntent.putExtra("snapmode", storageSnapInfo.snapmode);
			videoIntent.putExtra("presnap", storageSnapInfo.presnap);
			videoIntent.putExtra("recordmode", storageSnapInfo.recordmode);
			videoIntent.putExtra("prerecord", storageSnapInfo.prerecord);
			videoIntent.putExtra("recordtime", storageSnapInfo.recordtime);
			
			// The bounds here are fixed at 7 rows by 4 columns. The fetched grid must be at least
			// that large or an ArrayIndexOutOfBoundsException is thrown, and any StreamData cells
			// beyond that range keep their earlier values.
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 4; j++) {
					
					TStorageSnapItemInfo item = new TStorageSnapItemInfo();
					item.starttime=storageSnapInfo.m_StorageSnapItem[i][j].starttime;
					item.endtime=storageSnapInfo.m_StorageSnapItem[i][j].endtime;
					item.bnormal=storageSnapInfo.m_StorageSnapItem[i][j].bnormal;
					item.bdetech=storageSnapInfo.m_StorageSnapItem[i][j].bdetech;
					item.balarm=storageSnapInfo.m_StorageSnapItem[i][j].balarm;
					System.out.println("第"+i+"行"+j+"列开始时间："+
							storageSnapInfo.m_StorageSnapItem[i][j].starttime+"结束时间:"+			
							storageSnapInfo.m_StorageSnapItem[i][j].endtime+"普通："+
							storageSnapInfo.m_StorageSnapItem[i][j].bnormal+"检测"+
							storageSnapInfo.m_StorageSnapItem[i][j].bdetech+"报警"+
							storageSnapInfo.m_StorageSnapItem[i][j].balarm);
					StreamData.m_StorageSnapItem[i][j]=item;
				}
			}				
			startActivity(videoIntent);			
			break;			
		default:
					break;
			}
			// Returning false lets Handler dispatch go on to its own handleMessage, which this
			// anonymous Handler does not override.
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarmsettings);
		Bundle extras=getIntent().getExtras();
		// The launching Intent must carry extras, or getExtras returns null here; getInt returns 0
		// if the devicePosition key is absent.
		devicePosition=extras.getInt("devicePosition");
		// An existing core is reused as it is, whatever device it was initialised for; only a
		// missing one is built from the stored server, port, user and password of this device.
		if(StreamData.mDvrSettingCore==null){
			StreamData.mDvrSettingCore = new DvrSettingCore(this,StreamData.StreamParserType);
			// The stored port string goes through Integer.parseInt, which throws
			// NumberFormatException if it is not numeric.
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(), 
			Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()), 
			StreamData.UserDeviceList.get(devicePosition).getUn(), 
			StreamData.UserDeviceList.get(devicePosition).getPw(),0);
		}
		initComponent();
		// The dialog is built after the listeners are set. No click can be delivered until
		// onCreate returns, so the dialog exists before any fetch or handler message uses it.
		progressDialog=new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
	}

	public void initComponent(){
		row1=(LinearLayout)findViewById(R.id.row1);
		row2=(LinearLayout)findViewById(R.id.row2);
		row3=(LinearLayout)findViewById(R.id.row3);
		row4=(LinearLayout)findViewById(R.id.row4);
		row5=(LinearLayout)findViewById(R.id.row5);
		row6=(LinearLayout)findViewById(R.id.row6);
		row7=(LinearLayout)findViewById(R.id.row7);
		row8=(LinearLayout)findViewById(R.id.row8);
		
		row1.setOnClickListener(this);
		row2.setOnClickListener(this);
		row3.setOnClickListener(this);
		row4.setOnClickListener(this);
		row5.setOnClickListener(this);
		row6.setOnClickListener(this);
		row7.setOnClickListener(this);
		row8.setOnClickListener(this);
		
		sure=(Button)findViewById(R.id.alarmsure);
		cancel=(Button)findViewById(R.id.alarmcancel);
		
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}
	@Override
	protected void onResume() {
		super.onResume();		
	}
	public void onClick(View v) {
		// Rows 1, 2, 3, 7 and 8 go through getAlarmMessage with codes 1, 2, 3, 4 and 5. Rows 4, 5
		// and 6 use their own threads for snapshot storage, email and record storage.
		switch(v.getId()){
		case R.id.row1:
			getAlarmMessage(1);
			break;
		case R.id.row2:
			getAlarmMessage(2);
			break;
		case R.id.row3:
			getAlarmMessage(3);
			break;
		case R.id.row7:
			getAlarmMessage(4);
			break;
		case R.id.row8:
			getAlarmMessage(5);
			break;
		case R.id.row4:
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The snapshot and record fetches (row4 and row6) both write storageSnapInfo
					// and differ only in the core method called and in the message code, 4 or 5,
					// which picks the screen.
					storageSnapInfo = StreamData.mDvrSettingCore.GetStorSnapInfo(0);
					if(storageSnapInfo!=null){
						handler.sendEmptyMessage(4);
					}
					else{
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
			break;
		case R.id.row6:
				progressDialog.show();
				new Thread(new Runnable() {					
					@Override
					public void run() {
						storageSnapInfo = StreamData.mDvrSettingCore.GetStorRecordInfo(0);
						if(storageSnapInfo!=null){
							handler.sendEmptyMessage(5);
						}
						else{
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
			break;
		case R.id.row5:
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					// A missing core is reported as failure (code 2), so the dialog is still
					// dismissed.
					if(StreamData.mDvrSettingCore != null){
						netEmailInfo = StreamData.mDvrSettingCore.GetNetEMailInfo();
						if(netEmailInfo != null){
							handler.sendEmptyMessage(3);
						}else{
							handler.sendEmptyMessage(2);	
						}
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
			break;
		// Both buttons only close this screen; settings are edited in the screens launched from
		// the rows, and nothing is saved here.
		case R.id.alarmsure:
			finish();
			break;
		case R.id.alarmcancel:
			finish();
			break;
		}
	}

	/**
	 * Fetches alarm info on a worker thread. position serves both as the second argument to
	 * GetAlarmSetInfo and as msg.arg1, which the handler uses to pick the target screen. The
	 * progress dialog is shown on the calling thread, which is the main thread when called from
	 * onClick.
	 */
	public void getAlarmMessage(final int position){
		progressDialog.show();
		new Thread(new Runnable(){
			@Override
			public void run() {
				Looper.prepare();
				if(StreamData.mDvrSettingCore != null){
					System.out.println("getdata");
					alarmSetInfo = StreamData.mDvrSettingCore.GetAlarmSetInfo(0,position);
					if(alarmSetInfo != null){
						// A full Message is built because sendEmptyMessage can set only what, and
						// arg1 has to carry the row code.
						Message msg=handler.obtainMessage();
						msg.arg1=position;
						msg.what=1;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(2);
					}
				}else{
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	}
