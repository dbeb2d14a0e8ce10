/*
 * Lets the user edit one channel's snapshot settings: a capture mode, a pre-snap count, and a grid
 * of seven day rows by four time segments, each with a start time, an end time and three on/off
 * flags. The grid lives in the shared StreamData.m_StorageSnapItem array. The screen shows one row
 * of it at a time and writes edits straight back into it from checkbox listeners and from handler
 * message 5. Fetching another channel and saving both run on worker threads, which report back to
 * the main thread through handler messages 1 to 4. A successful save or a cancel replaces the
 * shared array with a fresh 7x4 array before the screen closes.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TStorageSnapItemInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnClickListener so one onClick serves the eight time fields and the two buttons.
 */
public class AcAlarmsettingsPicture extends Activity implements
		View.OnClickListener {

	/**
	 * Container for the segment grid; radio0 hides it and the other two radios show it.
	 */
	private LinearLayout configSettingVisible;

	/**
	 * Column flags for segments 0 to 3: public* boxes drive bnormal, test* boxes drive bdetech and
	 * alarm* boxes drive balarm of the matching segment.
	 */
	private CheckBox publicOne, publicTwo, publicThree, publicFour, alarmOne,
			alarmTwo, alarmThree, alarmFour, testOne, testTwo, testThree,
			testFour;

	private RadioGroup radioGroup1;

	private RadioButton radio0, radio1, radio2;

	private Button alarmPicturecancel, alarmPicturesure;

	private Spinner spAlamPictureChannel, spAlamPicturesetting, pictureWeek;

	/**
	 * channelStrings holds labels "CH 1" to "CH n", pictureCount holds "1" to "30", and weekArray
	 * comes from resources, where index 7 is handled as all days.
	 */
	private String[] channelStrings, pictureCount, weekArray;

	/**
	 * These views hold text in "HH:mm" form; ShowTimeDialog and handler case 5 split it at ':' and
	 * parse both parts, so any other text breaks them.
	 */
	private TextView startOne, startTwo, startThree, startFour, endOne, endTwo,
			endThree, endFour;

	private int devicePosition = -1;

	/**
	 * Starts as the channel count from the extras and sizes the channel list. After the first
	 * spinner callback it holds the selected index and is sent as the channel on save.
	 */
	private int channelnum; // 通道

	/**
	 * Stays 0 until the channel spinner's first selection callback, which only sets it to 1, so
	 * opening the screen does not start a fetch; later selections do.
	 */
	private int armed = 0;

	/**
	 * Selected day index from pictureWeek: 0 to 6 pick a row of the shared array, while 7 means
	 * all days, where per-field writes are skipped and setAllDate copies the shown row to every
	 * day at save time.
	 */
	private int week = 0;

	// 控制抓拍(1、是（无排程） 2、否 0、（有排程）)
	private int snapmode;

	// 预抓拍数量
	private int presnap;

	// 录象控制(1、是（无排程） 2、否 0、（有排程）)
	private int recordmode;

	// 预录象时间(秒）?
	private int prerecord;

	// 录象时间
	private int recordtime;

	// 设备进度条
	private ProgressDialog progressDialog;

	/**
	 * Written by the fetch thread before it posts message 3, and read only in the handler for that
	 * message.
	 */
	private TStorageSnapInfo storageSnapInfo;

	/**
	 * Built while the activity is constructed on the main thread, so its callback runs there and
	 * may touch views; the worker threads only post messages to it.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Runs for every message, including the time-picker message 5 when no dialog is up, so
			// the isShowing check keeps that case harmless.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			// 连接成功
			case 1:
				Toast.makeText(AcAlarmsettingsPicture.this,
						R.string.ethernetSuccess, 300).show();
				// The fresh array's elements are all null, so code that shows this grid again must
				// fill StreamData.m_StorageSnapItem first.
				StreamData.m_StorageSnapItem = new TStorageSnapItemInfo[7][4];
				AcAlarmsettingsPicture.this.finish();
				break;
			// 连接失败
			case 2:
				Toast.makeText(AcAlarmsettingsPicture.this,
						R.string.ethernetFail, 300).show();
				break;
			// Applies a fetched channel: copies the scalar settings into fields, checks the
			// matching radio (whose listener also sets snapmode and pictureWeek's enabled state),
			// and redraws the grid.
			case 3:
				snapmode = storageSnapInfo.snapmode;
				presnap = storageSnapInfo.presnap;
				recordmode = storageSnapInfo.recordmode;
				prerecord = storageSnapInfo.prerecord;
				recordtime = storageSnapInfo.recordtime;
				if (snapmode == 1) {
					radio1.setChecked(true);
					configSettingVisible.setVisibility(View.VISIBLE);
				} else if (snapmode == 2) {
					configSettingVisible.setVisibility(View.GONE);
					radio0.setChecked(true);
				} else {
					configSettingVisible.setVisibility(View.VISIBLE);
					radio2.setChecked(true);
				}
				// Maps the count 1 to 30 onto spinner index 0 to 29; for example presnap 5 selects
				// index 4.
				spAlamPicturesetting.setSelection(presnap - 1, true);
				// From here the shared array is the fetched object's array, so checkbox and time
				// edits change it directly.
				StreamData.m_StorageSnapItem = storageSnapInfo.m_StorageSnapItem;
				// For the all-days choice, row 0 is shown.
				setDateMessage(week == 7 ? 0 : week);
				break;
			// 获取数据失败
			case 4:
				Toast.makeText(AcAlarmsettingsPicture.this,
						R.string.getDataFail, 300).show();
				break;
			// TimeCallBack has already written the picked time into msg.obj. This case adjusts the
			// paired start or end field so it stays consistent, then stores the result in the
			// current day's segment.
			case 5:
				int hour = msg.arg1;
				int minute = msg.arg2;
				// Start changed: if the new hour is at or past the end hour, either the end
				// becomes a copy of the start (new minute later than the end minute) or the end
				// keeps its minute and takes the start hour. For example, end "08:30" and start
				// 09:15 give end "09:30", while start 08:45 gives end "08:45".
				if (msg.obj == startOne) {
					String[] parts = endOne.getText().toString().split(":");
					if (hour >= Integer.valueOf(parts[0])) {
						if (minute > Integer.valueOf(parts[1]))
							endOne.setText(startOne.getText().toString().trim());
						else {
							if (hour > 9) {
								parts[0] = String.valueOf(hour);
							} else {
								parts[0] = "0" + hour;
							}
							endOne.setText(parts[0] + ":" + parts[1]);
						}
					}
					// Stored as "HH:mm:00"; under all days (7) no row is written here because
					// setAllDate fills every row at save.
					if (week != 7)
						StreamData.m_StorageSnapItem[week][0].starttime = startOne
								.getText() + ":00";
					// Returning here skips the remaining caller comparisons.
					return false;
				}
				// Same rule for segment 1, against endTwo.
				if (msg.obj == startTwo) {
					String[] parts = endTwo.getText().toString().split(":");
					if (hour >= Integer.valueOf(parts[0])) {
						if (minute > Integer.valueOf(parts[1]))
							endTwo.setText(startTwo.getText().toString().trim());
						else {
							if (hour > 9) {
								parts[0] = String.valueOf(hour);
							} else {
								parts[0] = "0" + hour;
							}
							endTwo.setText(parts[0] + ":" + parts[1]);
						}
					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][1].starttime = startTwo
								.getText() + ":00";
					return false;
				}
				// Same rule for segment 2, against endThree.
				if (msg.obj == startThree) {
					String[] parts = endThree.getText().toString().split(":");
					if (hour >= Integer.valueOf(parts[0])) {
						if (minute > Integer.valueOf(parts[1]))
							endThree.setText(startThree.getText().toString()
									.trim());
						else {
							if (hour > 9) {
								parts[0] = String.valueOf(hour);
							} else {
								parts[0] = "0" + hour;
							}
							endThree.setText(parts[0] + ":" + parts[1]);
						}
					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][2].starttime = startThree
								.getText() + ":00";
					return false;
				}
				// Same rule for segment 3, against endFour.
				if (msg.obj == startFour) {
					String[] parts = endFour.getText().toString().split(":");
					if (hour >= Integer.valueOf(parts[0])) {
						if (minute > Integer.valueOf(parts[1]))
							endFour.setText(startFour.getText().toString()
									.trim());
						else {
							if (hour > 9) {
								parts[0] = String.valueOf(hour);
							} else {
								parts[0] = "0" + hour;
							}
							endFour.setText(parts[0] + ":" + parts[1]);
						}
					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][3].starttime = startFour
								.getText() + ":00";
					return false;
				}
				// End changed: if the new hour is at or before the start hour, either the end is
				// reset to the start text (new minute earlier than the start minute) or it takes
				// the start hour with the new minute. For example, start "10:20" and end 09:40
				// give end "10:40", while end 10:05 gives "10:20".
				if (msg.obj == endOne) {
					String[] parts = startOne.getText().toString().split(":");
					if (hour <= Integer.valueOf(parts[0])) {
						if (minute < Integer.valueOf(parts[1]))
							endOne.setText(startOne.getText().toString().trim());
						else {
							if (minute > 9) {
								parts[1] = String.valueOf(minute);
							} else {
								parts[1] = "0" + minute;
							}
							endOne.setText(parts[0] + ":" + parts[1]);
						}

					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][0].endtime = endOne
								.getText() + ":00";
					return false;
				}
				// Same rule for segment 1, against startTwo.
				if (msg.obj == endTwo) {
					String[] parts = startTwo.getText().toString().split(":");
					if (hour <= Integer.valueOf(parts[0])) {
						if (minute < Integer.valueOf(parts[1]))
							endTwo.setText(startTwo.getText().toString().trim());
						else {
							if (minute > 9) {
								parts[1] = String.valueOf(minute);
							} else {
								parts[1] = "0" + minute;
							}
							endTwo.setText(parts[0] + ":" + parts[1]);
						}

					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][1].endtime = endTwo
								.getText() + ":00";
					return false;
				}
				// Same rule for segment 2, against startThree.
				if (msg.obj == endThree) {
					String[] parts = startThree.getText().toString().split(":");
					if (hour <= Integer.valueOf(parts[0])) {
						if (minute < Integer.valueOf(parts[1]))
							endThree.setText(startThree.getText().toString()
									.trim());
						else {
							if (minute > 9) {
								parts[1] = String.valueOf(minute);
							} else {
								parts[1] = "0" + minute;
							}
							endThree.setText(parts[0] + ":" + parts[1]);
						}

					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][2].endtime = endThree
								.getText() + ":00";
					return false;
				}
				// Same rule for segment 3, against startFour.
				if (msg.obj == endFour) {
					String[] parts = startFour.getText().toString().split(":");
					if (hour <= Integer.valueOf(parts[0])) {
						if (minute < Integer.valueOf(parts[1]))
							endFour.setText(startFour.getText().toString()
									.trim());
						else {
							if (minute > 9) {
								parts[1] = String.valueOf(minute);
							} else {
								parts[1] = "0" + minute;
							}
							endFour.setText(parts[0] + ":" + parts[1]);
						}

					}
					if (week != 7)
						StreamData.m_StorageSnapItem[week][3].endtime = endFour
								.getText() + ":00";
					return false;
				}
				// Reached only when msg.obj is none of the eight time views.
				break;
			default:
				break;
			}

			return false;
		}

	});

	/**
	 * Reads every setting from the intent extras, so the launching intent must carry all seven
	 * keys.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarmsettings_picture);

		devicePosition = getIntent().getExtras().getInt("devicePosition");
		channelnum = getIntent().getExtras().getInt("channelnum");
		snapmode = getIntent().getExtras().getInt("snapmode");
		presnap = getIntent().getExtras().getInt("presnap");
		recordmode = getIntent().getExtras().getInt("recordmode");
		prerecord = getIntent().getExtras().getInt("prerecord");
		recordtime = getIntent().getExtras().getInt("recordtime");

		// The spinner selection callbacks that call setDateMessage fire after this method returns.
		// StreamData.m_StorageSnapItem must already hold filled items with time strings at least
		// five characters long by then.
		initComponent();

		// Has to run after initComponent, because it registers listeners on checkboxes that
		// initComponent looks up.
		setListener();

		// Created after initComponent; the channel spinner listener checks it for null and also
		// waits for armed, so its first callback never shows it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);

	}

	/**
	 * Each listener stores its box's state as 1 or 0 in the current day's segment. Under all days
	 * (7) nothing is stored. When setDateMessage calls setChecked and the state changes, these
	 * fire and write back the value just read.
	 */
	public void setListener() {
		
		publicOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][0].bnormal = 1;
					}else{
						StreamData.m_StorageSnapItem[week][0].bnormal = 0;
					}
				}	
			}
		});
		
		publicTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][1].bnormal = 1;
					}else{
						StreamData.m_StorageSnapItem[week][1].bnormal = 0;
					}
				}	
			}
		});
		
		
		publicThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][2].bnormal = 1;
					}else{
						StreamData.m_StorageSnapItem[week][2].bnormal = 0;
					}
				}	
			}
		});
		
		
		publicFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][3].bnormal = 1;
					}else{
						StreamData.m_StorageSnapItem[week][3].bnormal = 0;
					}
				}	
			}
		});
		
		testOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][0].bdetech = 1;
					}else{
						StreamData.m_StorageSnapItem[week][0].bdetech = 0;
					}
				}	
			}
		});
		
		testOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][0].bdetech = 1;
					}else{
						StreamData.m_StorageSnapItem[week][0].bdetech = 0;
					}
				}	
			}
		});
		
		
		testTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][1].bdetech = 1;
					}else{
						StreamData.m_StorageSnapItem[week][1].bdetech = 0;
					}
				}	
			}
		});
		
		testThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][2].bdetech = 1;
					}else{
						StreamData.m_StorageSnapItem[week][2].bdetech = 0;
					}
				}	
			}
		});
		
		testFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][3].bdetech = 1;
					}else{
						StreamData.m_StorageSnapItem[week][3].bdetech = 0;
					}
				}	
			}
		});
		
		alarmOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][0].balarm = 1;
					}else{
						StreamData.m_StorageSnapItem[week][0].balarm = 0;
					}
				}	
			}
		});
		
		
		alarmTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][1].balarm = 1;
					}else{
						StreamData.m_StorageSnapItem[week][1].balarm = 0;
					}
				}	
			}
		});
		
		alarmThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][2].balarm = 1;
					}else{
						StreamData.m_StorageSnapItem[week][2].balarm = 0;
					}
				}	
			}
		});
		
		alarmFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
					if(isChecked){
						StreamData.m_StorageSnapItem[week][3].balarm = 1;
					}else{
						StreamData.m_StorageSnapItem[week][3].balarm = 0;
					}
				}	
			}
		});
		
	
	}

	/**
	 * Looks up all views, fills the three spinners, installs the radio, spinner and click
	 * listeners, and applies the initial capture mode from the extras.
	 */
	public void initComponent() {

		configSettingVisible = (LinearLayout) findViewById(R.id.configSettingVisible);
		configSettingVisible.getBackground().setAlpha(210);// 0~255透明度值

		publicOne = (CheckBox) findViewById(R.id.publicOne);
		publicTwo = (CheckBox) findViewById(R.id.publicTwo);
		publicThree = (CheckBox) findViewById(R.id.publicThree);
		publicFour = (CheckBox) findViewById(R.id.publicFour);

		alarmOne = (CheckBox) findViewById(R.id.alarmOne);
		alarmTwo = (CheckBox) findViewById(R.id.alarmTwo);
		alarmThree = (CheckBox) findViewById(R.id.alarmThree);
		alarmFour = (CheckBox) findViewById(R.id.alarmFour);

		testOne = (CheckBox) findViewById(R.id.testOne);
		testTwo = (CheckBox) findViewById(R.id.testTwo);
		testThree = (CheckBox) findViewById(R.id.testThree);
		testFour = (CheckBox) findViewById(R.id.testFour);

		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);

		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);

		startOne = (TextView) findViewById(R.id.startOne);
		startTwo = (TextView) findViewById(R.id.startTwo);
		startThree = (TextView) findViewById(R.id.startThree);
		startFour = (TextView) findViewById(R.id.startFour);

		endOne = (TextView) findViewById(R.id.endOne);
		endTwo = (TextView) findViewById(R.id.endTwo);
		endThree = (TextView) findViewById(R.id.endThree);
		endFour = (TextView) findViewById(R.id.endFour);

		// Maps the checked radio to snapmode: radio0 gives 2, hides the grid and enables the day
		// spinner; radio1 gives 1 and radio2 gives 0, both showing the grid with the day spinner
		// disabled.
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (checkedId == radio0.getId()) {
							snapmode = 2;
							pictureWeek.setEnabled(true);
							configSettingVisible.setVisibility(View.GONE);
						} else if (checkedId == radio1.getId()) {
							snapmode = 1;
							configSettingVisible.setVisibility(View.VISIBLE);
							pictureWeek.setEnabled(false);
						} else if (checkedId == radio2.getId()) {
							snapmode = 0;
							pictureWeek.setEnabled(false);
							configSettingVisible.setVisibility(View.VISIBLE);
						}

					}
				});

		spAlamPictureChannel = (Spinner) findViewById(R.id.spAlamPictureChannel);
		spAlamPicturesetting = (Spinner) findViewById(R.id.spAlamPicturesetting);

		// A count of 4, for example, yields "CH 1" to "CH 4".
		channelStrings = new String[channelnum];
		for (int i = 0; i < channelStrings.length; i++) {
			channelStrings[i] = "CH" + " " + (i + 1);
		}

		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, channelStrings);

		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spAlamPictureChannel.setAdapter(dAdapter);

		spAlamPictureChannel
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view,
							final int position, long id) {
						// Overwrites the channel count with the chosen index, which the fetch and
						// save below use.
						channelnum = position;

						// The fetch runs off the main thread and the result goes through message
						// 3, or message 4 when the call returns null.
						if (progressDialog != null && armed != 0) {
							progressDialog.show();

							new Thread(new Runnable() {

								@Override
								public void run() {
									Looper.prepare();
									storageSnapInfo = StreamData.mDvrSettingCore
											.GetStorSnapInfo(position);
									if (storageSnapInfo != null)
										handler.sendEmptyMessage(3);
									else
										handler.sendEmptyMessage(4);
								}
							}).start();
						} else {
							armed = 1;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Offers pre-snap counts 1 to 30.
		pictureCount = new String[30];
		for (int i = 0; i < pictureCount.length; i++) {
			pictureCount[i] = String.valueOf(i + 1);
		}

		ArrayAdapter<String> dAdapter1 = new ArrayAdapter<String>(this,
				R.layout.myspinner, pictureCount);

		dAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spAlamPicturesetting.setAdapter(dAdapter1);

		// Expects presnap from the extras to be 1 to 30.
		spAlamPicturesetting.setSelection(presnap - 1);

		spAlamPicturesetting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Turns the zero-based index back into a count, for example index 0 into 1.
				presnap = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		pictureWeek = (Spinner) findViewById(R.id.pictureWeek);

		// Position 7 of this resource array is the all-days choice; positions 0 to 6 match rows of
		// the shared array.
		weekArray = getResources().getStringArray(R.array.WeekArray);

		ArrayAdapter<String> dAdapter2 = new ArrayAdapter<String>(this,
				R.layout.myspinner, weekArray);

		dAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		pictureWeek.setAdapter(dAdapter2);

		pictureWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// week must be updated before the redraw so the checkbox listeners that
				// setDateMessage triggers write to the right row, or skip writing for 7.
				week = position;
				// 7 = 全部，显示第一天的数据
				if (position == 7) {
					setDateMessage(0);
				} else
					setDateMessage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Starts on day 0; the grid is drawn when the resulting selection callback arrives.
		pictureWeek.setSelection(0);

		alarmPicturecancel = (Button) findViewById(R.id.alarmPicturecancel);
		alarmPicturesure = (Button) findViewById(R.id.alarmPicturesure);

		alarmPicturesure.setOnClickListener(this);
		alarmPicturecancel.setOnClickListener(this);

		// Comes after pictureWeek is looked up, because checking a radio fires the radio listener,
		// which calls pictureWeek.setEnabled.
		if (snapmode == 1) {
			radio1.setChecked(true);
			configSettingVisible.setVisibility(View.VISIBLE);
			pictureWeek.setEnabled(false);
		} else if (snapmode == 2) {
			configSettingVisible.setVisibility(View.GONE);
			pictureWeek.setEnabled(true);
			radio0.setChecked(true);
		} else {
			// 改变默认的单选项
			configSettingVisible.setVisibility(View.VISIBLE);
			pictureWeek.setEnabled(false);
			radio2.setChecked(true);
		}

		// Each time field opens a time picker through onClick.
		startOne.setOnClickListener(this);
		startTwo.setOnClickListener(this);
		startThree.setOnClickListener(this);
		startFour.setOnClickListener(this);
		endOne.setOnClickListener(this);
		endTwo.setOnClickListener(this);
		endThree.setOnClickListener(this);
		endFour.setOnClickListener(this);
	}

	/**
	 * Shows row position of the shared array: each time string is cut to its first five
	 * characters, so "08:30:00" shows as "08:30". The three flags become checkbox states, where
	 * any nonzero value counts as checked.
	 */
	public void setDateMessage(int position) {
		startOne.setText(StreamData.m_StorageSnapItem[position][0].starttime
				.subSequence(0, 5));
		endOne.setText(StreamData.m_StorageSnapItem[position][0].endtime
				.subSequence(0, 5));
		if (StreamData.m_StorageSnapItem[position][0].bnormal == 0) {
			publicOne.setChecked(false);
		} else {
			publicOne.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][0].bdetech == 0) {
			testOne.setChecked(false);
		} else {
			testOne.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][0].balarm == 0) {
			alarmOne.setChecked(false);
		} else {
			alarmOne.setChecked(true);
		}

		startTwo.setText(StreamData.m_StorageSnapItem[position][1].starttime
				.subSequence(0, 5));
		endTwo.setText(StreamData.m_StorageSnapItem[position][1].endtime
				.subSequence(0, 5));
		if (StreamData.m_StorageSnapItem[position][1].bnormal == 0) {
			publicTwo.setChecked(false);
		} else {
			publicTwo.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][1].bdetech == 0) {
			testTwo.setChecked(false);
		} else {
			testTwo.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][1].balarm == 0) {
			alarmTwo.setChecked(false);
		} else {
			alarmTwo.setChecked(true);
		}

		startThree.setText(StreamData.m_StorageSnapItem[position][2].starttime
				.subSequence(0, 5));
		endThree.setText(StreamData.m_StorageSnapItem[position][2].endtime
				.subSequence(0, 5));

		if (StreamData.m_StorageSnapItem[position][2].bnormal == 0) {
			publicThree.setChecked(false);
		} else {
			publicThree.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][2].bdetech == 0) {
			testThree.setChecked(false);
		} else {
			testThree.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][2].balarm == 0) {
			alarmThree.setChecked(false);
		} else {
			alarmThree.setChecked(true);
		}

		startFour.setText(StreamData.m_StorageSnapItem[position][3].starttime
				.subSequence(0, 5));
		endFour.setText(StreamData.m_StorageSnapItem[position][3].endtime
				.subSequence(0, 5));

		if (StreamData.m_StorageSnapItem[position][3].bnormal == 0) {
			publicFour.setChecked(false);
		} else {
			publicFour.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][3].bdetech == 0) {
			testFour.setChecked(false);
		} else {
			testFour.setChecked(true);
		}

		if (StreamData.m_StorageSnapItem[position][3].balarm == 0) {
			alarmFour.setChecked(false);
		} else {
			alarmFour.setChecked(true);
		}
	}

	/**
	 * Copies the four shown segments into every day row, appending ":00" so "08:30" becomes
	 * "08:30:00", and turns each checkbox into 1 or 0.
	 */
	public void setAllDate() {
		for (int i = 0; i < StreamData.m_StorageSnapItem.length; i++) {
			for (int j = 0; j < StreamData.m_StorageSnapItem[i].length; j++) {
				if (j == 0) {
					StreamData.m_StorageSnapItem[i][j].starttime = startOne
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].endtime = endOne
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].bnormal =(publicOne.isChecked())? 1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech =(testOne.isChecked())? 1:0;
					StreamData.m_StorageSnapItem[i][j].balarm  =(alarmOne.isChecked())? 1:0;
				} else if (j == 1) {
					StreamData.m_StorageSnapItem[i][j].starttime = startTwo
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].endtime = endTwo
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].bnormal = (publicTwo.isChecked())?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech = (testTwo.isChecked())?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm  = (alarmTwo.isChecked())?1:0;
				} else if (j == 2) {
					StreamData.m_StorageSnapItem[i][j].starttime = startThree
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].endtime = endThree
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].bnormal = (publicThree.isChecked())?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech = (testThree.isChecked())?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm = (alarmThree.isChecked())?1:0;
				} else if (j == 3) {
					StreamData.m_StorageSnapItem[i][j].starttime = startFour
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].endtime = endFour
							.getText() + ":00";
					StreamData.m_StorageSnapItem[i][j].bnormal = (publicFour.isChecked())?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech = (testFour.isChecked())?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm = (alarmFour.isChecked())?1:0;
				}
			}
		}
	}

	/**
	 * Time fields open a picker bound to themselves; the two buttons save or discard.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 开始时间 时段一
		case R.id.startOne:
			ShowTimeDialog(startOne);
			break;
		// 结束时间 时段一
		case R.id.endOne:
			ShowTimeDialog(endOne);
			break;
		// 开始时间 时段二
		case R.id.startTwo:
			ShowTimeDialog(startTwo);
			break;
		// 结束时间 时段二
		case R.id.endTwo:
			ShowTimeDialog(endTwo);
			break;
		// 开始时间 时段三
		case R.id.startThree:
			ShowTimeDialog(startThree);
			break;
		// 结束时间 时段三
		case R.id.endThree:
			ShowTimeDialog(endThree);
			break;
		// 开始时间 时段四
		case R.id.startFour:
			ShowTimeDialog(startFour);
			break;
		// 结束时间 时段四
		case R.id.endFour:
			ShowTimeDialog(endFour);
			break;
		// 点击确认
		case R.id.alarmPicturesure:
			// Assembles the settings on a worker thread and reports through message 1 when the
			// call returns a value above 0, or through message 2 otherwise.
			progressDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					TStorageSnapInfo TempStorageSnapInfo = new TStorageSnapInfo();
					TempStorageSnapInfo.channelnum = channelnum;
					TempStorageSnapInfo.snapmode = snapmode;
					TempStorageSnapInfo.presnap = presnap;
					TempStorageSnapInfo.recordmode = recordmode;
					TempStorageSnapInfo.prerecord = prerecord;
					TempStorageSnapInfo.recordtime = recordtime;

					// With all days chosen, the shown segments are copied to all seven rows before
					// sending.
					if (week == 7) {
						setAllDate();
					}
					// Passes the shared array itself, so the request carries every edit already
					// written into it.
					TempStorageSnapInfo.m_StorageSnapItem = StreamData.m_StorageSnapItem;
					int ret = StreamData.mDvrSettingCore.SetStorSnapInfo(
							channelnum, TempStorageSnapInfo);
					if (ret > 0) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}

				}
			}).start();
			break;
		case R.id.alarmPicturecancel:
			// Drops the shared array, including edits this screen wrote into it, and leaves a
			// fresh 7x4 array of nulls.
			StreamData.m_StorageSnapItem = new TStorageSnapItemInfo[7][4];
			AcAlarmsettingsPicture.this.finish();
			break;
		}
	}

	/**
	 * Opens a 24-hour picker preset from the caller's "HH:mm" text, for example "07:05" opens at 7
	 * and 5.
	 */
	public void ShowTimeDialog(TextView caller) {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String[] timeStrings = caller.getText().toString().split(":");
		TimePickerDialog dialog = new TimePickerDialog(this, new TimeCallBack(
				caller), Integer.valueOf(timeStrings[0]),
				Integer.valueOf(timeStrings[1]), true);
		dialog.show();
	}

	/**
	 * Listener bound to one time view: writes the picked time into it, then asks the handler to
	 * reconcile and store it.
	 */
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {

		private TextView caller;

		public TimeCallBack(TextView caller) {
			super();
			this.caller = caller;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Pads each part to two digits, so 7 and 5 become "07:05" and 14 and 30 become
			// "14:30".
			if (hourOfDay > 9) {
				if (minute > 9) {
					caller.setText(hourOfDay + ":" + minute);
				} else {
					caller.setText(hourOfDay + ":0" + minute);
				}
			} else {
				if (minute > 9) {
					caller.setText("0" + hourOfDay + ":" + minute);
				} else {
					caller.setText("0" + hourOfDay + ":0" + minute);
				}
			}
			// Posted as message 5 carrying the hour, the minute and the view. The text is already
			// set, so case 5 compares against the new value.
			Message msg = handler.obtainMessage();
			msg.what = 5;
			msg.arg1 = hourOfDay;
			msg.arg2 = minute;
			msg.obj = caller;
			handler.sendMessage(msg);
		}

	}
}
