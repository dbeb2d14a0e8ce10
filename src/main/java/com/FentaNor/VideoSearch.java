/*
 * Lets the user pick a device, channel, record type, date and time window, searches that device
 * for recorded video files, lists the results and hands a chosen file to VodPreview. The spinners
 * and picker dialogs write shared fields (Address, Port, Username, Password, Channel,
 * VideoRecordType, StartTime, EndTime) that SearchVideoFile reads later. Search checks the window,
 * shows a progress dialog and runs SearchVideoFile on a worker thread, which fills
 * recordVideoArray and count. The worker then posts VIDEO_OK or VIDEO_ERROR to mHandler, which
 * rebuilds the list on the UI thread and closes the dialog.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.SaveRecord;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.RalroVio.FileInfoSearchRet;
import com.stream.AllStreamParser;

import java.util.Calendar;
import java.util.Date;

public class VideoSearch extends Activity implements OnItemClickListener,
		OnClickListener {
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;

	public String CompanyIdentity = "";

	/**
	 * Message codes sent from the worker thread to mHandler; PDLOADING is the managed dialog id
	 * for the progress dialog.
	 */
	private static final int VIDEO_OK = 2;
	private static final int VIDEO_ERROR = 3;
	private static final int PDLOADING = 1;
	/**
	 * Number of files actually read by the last search; getCount reports it to tvCount.
	 */
	private int count = 0;
	private Button btnSearch, btnDate, btnStart, btnEnd;
	private Button mVisibility;
	private LinearLayout layoutSearchSettings;
	private ListView lvResult;
	private Handler mHandler;
	private TextView tvCount;
	private SearchAdapter searchAdapter = null;
	private AllStreamParser StreamParser = null;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	public int Channel = 0; // 列表中的通道索引
	public Date_Time StartTime = new Date_Time();
	public Date_Time EndTime = new Date_Time();
	public int VideoRecordType = 3;
	private Context mContext;
	private String[] videotype;
	private Spinner spDevice, spChannel, spVideoType;
	private Button back;
	private Resources res;
	private String owspDate;
	private FileInfoSearchRet[] recordVideoArray;
	/**
	 * Device chosen in spDevice and its list position, kept so the back button can move that
	 * device to the front of the saved list.
	 */
	DeviceInfo oldrecord = new DeviceInfo();
	int oldselectindex = 0;
	private String imsi = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.search);
		res = this.getResources();
		videotype = res.getStringArray(R.array.video_array);
		mContext = this;
		InitView();
		TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back from subscriber id to device id to a fixed string, so imsi is never null when
		// it is passed to StreamParser.Prepare.
		imsi = mTelephonyMgr.getSubscriberId();
		if (null == imsi) {				
			imsi = mTelephonyMgr.getDeviceId();
			if (null == imsi) {
				imsi = "000000000000";
			}
		}
		Log.e("imsi", "imsi is " + imsi);
	}

	/**
	 * 初始化UI
	 */
	public void InitView() {
		setSpinners();
		tvCount = (TextView) this.findViewById(R.id.tvCount);
		tvCount.setText(String.valueOf(0));
		btnSearch = (Button) this.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		layoutSearchSettings = (LinearLayout) this
				.findViewById(R.id.layout_searchsettings);
		mVisibility = (Button) this.findViewById(R.id.searchSettingsVisibility);
		mVisibility.setOnClickListener(this);
		lvResult = (ListView) this.findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);
		btnDate = (Button) this.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);
		btnStart = (Button) this.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnEnd = (Button) this.findViewById(R.id.btnEnd);
		btnEnd.setOnClickListener(this);
		back = (Button)this.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		owspDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH);
		
		// init search time: today 00:00 to now
		StartTime.year = (short) c.get(Calendar.YEAR);
		StartTime.month = (short) (c.get(Calendar.MONTH) + 1);
		StartTime.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		StartTime.hour = 0;
		StartTime.minute = 0;
		StartTime.second = 0;

		EndTime.year = (short) c.get(Calendar.YEAR);
		EndTime.month = (short) (c.get(Calendar.MONTH) + 1);
		EndTime.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		EndTime.hour = (byte) c.get(Calendar.HOUR_OF_DAY);
		EndTime.minute = (byte) c.get(Calendar.MINUTE);
		EndTime.second = (byte) c.get(Calendar.SECOND);

		btnDate.setText(owspDate);		
		// Pads hour and minute to two digits for the button, e.g. 9:05 shows as "09:05" and 14:30
		// as "14:30".
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);	
		if (hour > 9) {
			if (minute > 9)
				btnEnd.setText(hour + ":" + minute);
			else
				btnEnd.setText(hour + ":0" + minute);
		} else {
			if (minute > 9)
				btnEnd.setText("0" + hour + ":" + minute);
			else
				btnEnd.setText("0" + hour + ":0" + minute);
		}
		btnStart.setText("00:00");
		
		// 处理搜索结果
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (VIDEO_OK == msg.what) {
					searchAdapter = new SearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					layoutSearchSettings.setVisibility(View.GONE);
					mVisibility.setText(R.string.searchShow);
					dismissDialog(PDLOADING);
				} else if (VIDEO_ERROR == msg.what) {
					dismissDialog(PDLOADING);
					recordVideoArray = new FileInfoSearchRet[0];
					searchAdapter = new SearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					Toast.makeText(mContext, R.string.error_video,
							Toast.LENGTH_SHORT).show();
				}
				tvCount.setText(String.valueOf(getCount()));
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Fills the three spinners; selecting a device also rebuilds the channel spinner from that
	 * device's channel count.
	 */
	private void setSpinners() {
		spVideoType = (Spinner) this.findViewById(R.id.spVideoType);
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, videotype);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spVideoType.setAdapter(dAdapter);
		spVideoType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				// Record type codes start at 3, so spinner position 0 gives 3 and position 2 gives
				// 5.
				VideoRecordType = (byte) (spinner.getSelectedItemPosition() + 3);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spVideoType.setSelection(0);
		VideoRecordType = 3;
			

		spChannel = (Spinner) this.findViewById(R.id.spChannel);
		spChannel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Channel is the zero-based spinner position, while the labels are one-based, e.g.
				// position 0 is shown as CH01.
				Channel = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spDevice = (Spinner) this.findViewById(R.id.spDevice);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.myspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// With no stored devices, spDevice gets no adapter and Address stays null, so a later
		// search fails.
		if (StreamData.DeviceList.size() > 0) {
			int end = StreamData.DeviceList.size();
			for (int i = 0; i < end; i++) {
				DeviceInfo record = StreamData.DeviceList.get(i);
				adapter.add(record.getSn());	
			}		
			spDevice.setAdapter(adapter);
			spDevice.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					DeviceInfo record = StreamData.DeviceList.get(position);
					oldrecord = record;
					oldselectindex = position;
					Address = record.getSe();// ip
					try {
						// A port that is not a number falls back to 80.
						Port = Integer.parseInt(record.getPt());// int port
					} catch(Exception e) {
						Port = 80;
					}
					Username = record.getUn();
					Password = record.getPw();
					// set spinner channel
					ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(
							mContext, R.layout.myspinner);
					adapterChannel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// One channel entry per channel count; numbers below 10 are zero-padded, e.g.
					// a count of 12 gives CH01 to CH12.
					int end = Integer.parseInt(record.getMC());
					for (int i = 0; i < end; i++) {
						if ((i + 1) > 9) {
							adapterChannel.add(getString(R.string.channel_CH)
									+ (i + 1));
						} else {
							adapterChannel.add(getString(R.string.channel_CH)
									+ "0" + (i + 1));
						}
					}
					spChannel.setAdapter(adapterChannel);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}		
	}

	/**
	 * Compares only hour and minute within a single day, because DateCallBack always gives
	 * StartTime and EndTime the same date. Seconds are ignored, e.g. 10:30 to 10:30 gives 630 >=
	 * 630 and is rejected.
	 */
	private boolean CheckTime() {
		int startint, endint;
		boolean result = true;

		startint = StartTime.hour * 60 + StartTime.minute;
		endint = EndTime.hour * 60 + EndTime.minute;

		if (startint >= endint) {
			result = false;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.back:
			// Moves the last selected device to the front of StreamData.DeviceList and writes
			// StreamData.UserDeviceList to the XML file. Nothing happens when the first device was
			// already selected.
			if(oldselectindex!=0){										
				StreamData.DeviceList.remove(oldselectindex);
				StreamData.DeviceList.add(0, oldrecord);
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname,StreamData.UserDeviceList);		
			}
			finish();
			break;
		case R.id.btnSearch: {
			// Resets the shown count before the search starts; the handler sets the real value
			// when the search ends.
			tvCount.setText(String.valueOf(0));
			Search();
			break;
		}
		case R.id.searchSettingsVisibility: {
			// Toggles by comparing the button's current label, so the label text is what tracks
			// whether the settings panel is open.
			if (mVisibility.getText().toString().equals(
					getString(R.string.searchShow))) {
				layoutSearchSettings.setVisibility(View.VISIBLE);
				mVisibility.setText(R.string.searchHide);
			} else {
				layoutSearchSettings.setVisibility(View.GONE);
				mVisibility.setText(R.string.searchShow);
			}
			break;
		}
		case R.id.btnDate: {
			ShowDateDialog();
			break;
		}
		case R.id.btnStart: {
			ShowTimeDialog(btnStart);
			break;
		}
		case R.id.btnEnd: {
			ShowTimeDialog(btnEnd);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The picker opens at the current clock time, not at the time already chosen. TimeCallBack
	 * knows which button opened it and updates that one.
	 */
	public void ShowTimeDialog(Button caller) {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		TimePickerDialog timedialog = new TimePickerDialog(mContext,
				new TimeCallBack(caller), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), true);
		timedialog.show();
	}

	public void ShowDateDialog() {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog dialog = new DatePickerDialog(mContext,
				new DateCallBack(), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Refreshes the result list after VodPreview returns, so changes such as the selected flag set
	 * in onItemClick show up. The adapter already exists, because rows can only be clicked after
	 * one is set.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		searchAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the worker thread and returns true only when the device reports at least one file.
	 * Each path ends with the parser stopped, cleaned up and set to null, either on the success
	 * branch or in finally. Any exception, including a null Address when no device was selected,
	 * makes it return false.
	 */
	public synchronized boolean SearchVideoFile() {	
		// 设备连接
		try {
			CompanyIdentity = "";
			if(Port < 0 || !Address.contains(".")){
				StreamParser = new AllStreamParser(StreamData.HZXMNAT);
				CompanyIdentity = this.mContext.getPackageName();
			}else{
				StreamParser = new AllStreamParser(StreamData.HZXM);
			}				
			
			if (StreamParser == null) {
				return false;
			}
			Log.d("TCP", "connecting......");
			// The package name is also sent when the global StreamParserType is HZXMNAT or 20,
			// whichever parser was built above.
			if (StreamData.StreamParserType == StreamData.HZXMNAT ||
				StreamData.StreamParserType == 20) {
				CompanyIdentity = this.mContext.getPackageName();
				Log.d("sssssssssssss", CompanyIdentity);
			} 			
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			int ret = StreamParser.Prepare(Address, Port, Username, Password,Channel,1, imsi);
			// A Prepare result of zero or less counts as a failed connection, and the search is
			// not attempted.
			if (ret <= 0) {
				Log.d("搜索录像", "搜索失败!");
				return false;
			}
			// Waits 1.5 seconds between Prepare and the file search.
			Thread.sleep(1500);
			ret = StreamParser.SearchVideoFile(StartTime, EndTime, Channel,VideoRecordType);
			if (ret > 0) {
				Log.d("搜索录像", "搜索到录像个数为" + ret + "个!");
				int i = 0;
				count = ret;
				// The array is sized from the count the device reports, and entries are read one
				// by one until GetOneVideoFile returns null.
				recordVideoArray = new FileInfoSearchRet[ret];
				String starttime = "";
				String endtime = "";
				while (true) {
					TVideoFile TempVideoFile = StreamParser.GetOneVideoFile();
					if (TempVideoFile == null)
						break;
					recordVideoArray[i] = new FileInfoSearchRet();
					recordVideoArray[i].setFileName(TempVideoFile.FileName);
					recordVideoArray[i].setFileSize(TempVideoFile.nFileSize);
					recordVideoArray[i].setRecType(TempVideoFile.nFileType);
					recordVideoArray[i].setChannel(TempVideoFile.Channel);
					
					recordVideoArray[i].setStart_year(TempVideoFile.syear);
					recordVideoArray[i].setStart_month(TempVideoFile.smonth);
					recordVideoArray[i].setStart_day(TempVideoFile.sday);
					recordVideoArray[i].setStart_hour(TempVideoFile.shour);
					recordVideoArray[i].setStart_min(TempVideoFile.sminute);
					recordVideoArray[i].setStart_sec(TempVideoFile.ssecond);
	
					recordVideoArray[i].setEnd_year(TempVideoFile.eyear);
					recordVideoArray[i].setEnd_month(TempVideoFile.emonth);
					recordVideoArray[i].setEnd_day(TempVideoFile.eday);
					recordVideoArray[i].setEnd_hour(TempVideoFile.ehour);
					recordVideoArray[i].setEnd_min(TempVideoFile.eminute);
					recordVideoArray[i].setEnd_sec(TempVideoFile.esecond);

					starttime = TempVideoFile.smonth + "-"
							+ TempVideoFile.sday + "-"
							+ TempVideoFile.syear + " "
							+ TempVideoFile.shour + ":"
							+ TempVideoFile.sminute + ":"
							+ TempVideoFile.ssecond;
					endtime = TempVideoFile.emonth + "-"
							+ TempVideoFile.eday + "-"
							+ TempVideoFile.eyear + " "
							+ TempVideoFile.ehour + ":"
							+ TempVideoFile.eminute + ":"
							+ TempVideoFile.esecond;
					Log.d("录像文件" + i, "开始时间:" + starttime + "结束时间:"
							+ endtime + "通道:" + TempVideoFile.Channel
							+ "报警类型" + TempVideoFile.nFileType); 				
					i++;
				}
				// count becomes the number of entries actually filled, which can be lower than the
				// reported ret when the parser returns null early.
				count = i;
				Log.d("TCP","connected!!!!");				
				// The parser is cleared here so the finally block does not stop and clean it a
				// second time.
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
				return true;
			} else {
				Log.d("搜索录像", "搜索失败!");
				count = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
		}
		return false;
	}

	public void Search() {
		// If the window is invalid, only a toast is shown; no dialog or thread starts.
		if (CheckTime()) {
			this.showDialog(PDLOADING);
			Thread t = new Thread(videoLoading);
			t.start();
		} else
			Toast.makeText(mContext, R.string.error_time, Toast.LENGTH_SHORT)
					.show();
	}
	
	/**
	 * Turns the boolean result into a handler message; the handler dismisses the progress dialog
	 * for both results.
	 */
	private Runnable videoLoading = new Runnable() {
		@Override
		public void run() {
			try {				
				boolean bSuccess = SearchVideoFile();
				if (bSuccess) {
					mHandler.sendEmptyMessage(VIDEO_OK);
				} else {
					mHandler.sendEmptyMessage(VIDEO_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected Dialog onCreateDialog(int id) {
		Dialog pdDlg = null;
		switch (id) {
		case PDLOADING:
			ProgressDialog pd = new ProgressDialog(mContext);
			pd.setTitle(this.getString(R.string.message));
			pd.setMessage(this.getString(R.string.searching));
			// Not cancelable, so the dialog stays until mHandler dismisses it after the worker
			// posts its result.
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pdDlg = pd;
			break;
		default:
			pdDlg = super.onCreateDialog(id);
			break;
		}
		return pdDlg;
	}

	/**
	 * Gives the picked date to both StartTime and EndTime; DatePicker months are zero-based, so
	 * the stored month and the label add 1.
	 */
	public class DateCallBack implements OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			StartTime.year = (short) year;
			StartTime.month = (short) (monthOfYear + 1);
			StartTime.day = (byte) dayOfMonth;
			EndTime.year = StartTime.year;
			EndTime.month = StartTime.month;
			EndTime.day = StartTime.day;
			btnDate.setText(date);
		}
	}

	public class TimeCallBack implements OnTimeSetListener {
		private Button caller;

		public TimeCallBack(Button caller) {
			this.caller = caller;
		}

		/**
		 * Identifies the caller by reference against btnStart; any other button updates EndTime.
		 * Seconds are set to zero so the window uses whole minutes.
		 */
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (caller == btnStart) {
				StartTime.hour = (byte) hourOfDay;
				StartTime.minute = (byte) minute;
				StartTime.second = 0;
				Log.d("startHour", "startHour is" + StartTime.hour);
			} else {
				EndTime.hour = (byte) hourOfDay;
				EndTime.minute = (byte) minute;
				EndTime.second = 0;
			}

			if (hourOfDay > 9) {
				if (minute > 9)
					caller.setText(hourOfDay + ":" + minute);
				else
					caller.setText(hourOfDay + ":0" + minute);
			} else {
				if (minute > 9)
					caller.setText("0" + hourOfDay + ":" + minute);
				else
					caller.setText("0" + hourOfDay + ":0" + minute);
			}
		}
	}

	/**
	 * Marks the row as selected and stores a clone of it, together with the current connection
	 * settings, in StreamData.VODPlayInfo before starting VodPreview with request code 0.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		recordVideoArray[position].setSelected(1);
		StreamData.VODPlayInfo.setFileInfoSearchRet((FileInfoSearchRet) recordVideoArray[position].clone());			
		Log.d("fuck.........", "" + recordVideoArray[position].getChannel());
		StreamData.VODPlayInfo.setAddress(Address);
		StreamData.VODPlayInfo.setPort(Port);
		StreamData.VODPlayInfo.setUsername(Username);
		StreamData.VODPlayInfo.setPassword(Password);
			
		Intent i = new Intent();
		i.setClass(mContext, VodPreview.class);
		startActivityForResult(i, 0);
	}

	/**
	 * Maps a count of -1 to 0 so the shown count is never negative from that value.
	 */
	public int getCount() {
		if(count == -1){
			count=0;
		}
		return count;
	}

}
