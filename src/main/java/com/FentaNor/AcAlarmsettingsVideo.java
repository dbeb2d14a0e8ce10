/*
 * Edits one channel's alarm recording settings: record mode, pre-record seconds, per-recording
 * length in minutes, and a weekly schedule of four time segments per day. Each segment has start
 * and end times and three on/off flags. The schedule lives in the shared static grid
 * StreamData.m_StorageSnapItem, indexed [day][segment]. Checkbox listeners and time-picker results
 * write into it for the day chosen in the week spinner, and setDateMessage copies a day back into
 * the widgets. Calls to StreamData.mDvrSettingCore run on worker threads and report to the handler
 * by message code: 1/2 for the save result, 3/4 for the fetch result, 5 for a picked time.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
 * On entry StreamData.m_StorageSnapItem must hold a 7×4 grid of filled items, because displaying a
 * day reads its times and flags directly.
 */
public class AcAlarmsettingsVideo extends Activity implements View.OnClickListener {
	private RadioGroup radioGroup1;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private int devicePosition=-1;
	/**
	 * Arrives as the number of channels and sizes the channel list. Each channel-spinner selection
	 * then overwrites it with the chosen index, which the save sends to the device.
	 */
	private int channelnum;
	/**
	 * Snapshot values are not edited here; they pass from the intent or the last fetch into the
	 * saved record unchanged.
	 */
	private int snapmode;
	/**
	 * Record mode as sent to the device: 2 for radio0, 1 for radio1, 0 for radio2.
	 */
	private int recordmode;
	private int presnap;
	private int prerecord;// 预录录像1-30
	/**
	 * Fallback record length, used when the minute field does not parse at save time.
	 */
	private int recordtime;
	/**
	 * Written by the fetch thread and read by handler case 3, which is posted only when the fetch
	 * returned non-null.
	 */
	private TStorageSnapInfo storageSnapInfo;
	private EditText timeLong;// 每次录像时长
	private Spinner spAlamVideoChannel;
	private Spinner spAlamVideopreV;
	/**
	 * Labels for the pre-record spinner; index i stands for i+1 seconds.
	 */
	private String[] preCount;
	private String[] channelStrings;
	private TextView startOne;
	private TextView endOne;
	private CheckBox publicOne;
	private CheckBox alarmOne;
	private CheckBox testOne;
	private TextView startTwo;
	private TextView endTwo;
	private CheckBox publicTwo;
	private CheckBox alarmTwo;
	private CheckBox testTwo;
	private TextView startThree;
	private TextView endThree;
	private CheckBox publicThree;
	private CheckBox alarmThree;
	private CheckBox testThree;
	private TextView startFour;
	private TextView endFour;
	private CheckBox publicFour;
	private CheckBox alarmFour;
	private CheckBox testFour;
	
	private Button alarmVideosure;
	private Button alarmVideocancel;
	private Spinner videoWeek;
	private String[] weekArray;
	/**
	 * Selected week-spinner index: 0–6 pick one day's row of the grid. 7 is the all-days mode,
	 * where per-widget writes to the grid are skipped and setAllDate copies the visible segments
	 * to every day at save.
	 */
	private int week=0;
	private LinearLayout configSettingVisible;
	private ProgressDialog progressDialog;
	private int selectPosition;
	/**
	 * Stays 0 until the channel spinner's first selection callback, so that callback does not
	 * start a fetch; later selections do.
	 */
	private int armed=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarmsettings_video);
		// getExtras() is dereferenced directly, so the intent must carry extras; a missing int key
		// reads as 0.
		devicePosition=getIntent().getExtras().getInt("devicePosition");
		channelnum=getIntent().getExtras().getInt("channelnum");
		snapmode=getIntent().getExtras().getInt("snapmode");
		presnap=getIntent().getExtras().getInt("presnap");
		recordmode=getIntent().getExtras().getInt("recordmode");
		prerecord=getIntent().getExtras().getInt("prerecord");
		recordtime=getIntent().getExtras().getInt("recordtime");
		System.out.println(recordmode+"what the fuck going on!");
		// Widgets must be looked up before setListener attaches to them, so initComponent runs
		// first.
		initComponent();
		setListener();
		progressDialog=new ProgressDialog(this);
		// Not cancelable, so it stays up until the handler dismisses it on the next message.
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
	}

	/**
	 * Each flag checkbox writes 1 or 0 into grid cell [week][segment], with segments One..Four as
	 * columns 0..3: public boxes drive bnormal, test boxes bdetech, alarm boxes balarm. In
	 * all-days mode (week 7) nothing is written. setChecked calls in setDateMessage can also fire
	 * these listeners, which then write back the same value just read.
	 */
	public void setListener() {
		publicOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][0].bnormal=1;
				}else{
					StreamData.m_StorageSnapItem[week][0].bnormal=0;
				}
				}
			}
		});
		publicTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][1].bnormal=1;
				}else{
					StreamData.m_StorageSnapItem[week][1].bnormal=0;
				}
				}
			}
		});
		publicThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][2].bnormal=1;
				}else{
					StreamData.m_StorageSnapItem[week][2].bnormal=0;
				}
				}
			}
		});
		publicFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][3].bnormal=1;
				}else{
					StreamData.m_StorageSnapItem[week][3].bnormal=0;
				}
				}
			}
		});
		testOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][0].bdetech=1;
				}else{
					StreamData.m_StorageSnapItem[week][0].bdetech=0;
				}
				}
			}
		});
		testOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][0].bdetech=1;
				}else{
					StreamData.m_StorageSnapItem[week][0].bdetech=0;
				}
				}
			}
		});
		testTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][1].bdetech=1;
				}else{
					StreamData.m_StorageSnapItem[week][1].bdetech=0;
				}
				}
			}
		});
		testThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][2].bdetech=1;
				}else{
					StreamData.m_StorageSnapItem[week][2].bdetech=0;
				}
				}
			}
		});
		testFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][3].bdetech=1;
				}else{
					StreamData.m_StorageSnapItem[week][3].bdetech=0;
				}
				}
			}
		});
		alarmOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][0].balarm=1;
				}else{
					StreamData.m_StorageSnapItem[week][0].balarm=0;
				}
				}
			}
		});
		alarmTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][1].balarm=1;
				}else{
					StreamData.m_StorageSnapItem[week][1].balarm=0;
				}
				}
			}
		});
		alarmThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][2].balarm=1;
				}else{
					StreamData.m_StorageSnapItem[week][2].balarm=0;
				}
				}
			}
		});
		alarmFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(week!=7){
				if(isChecked){
					StreamData.m_StorageSnapItem[week][3].balarm=1;
				}else{
					StreamData.m_StorageSnapItem[week][3].balarm=0;
				}
				}
			}
		});
	}
	/**
	 * Looks up the widgets, fills the channel, pre-record and week spinners, and wires their
	 * listeners. It finally matches the radio, panel and week spinner to the incoming recordmode.
	 */
	public void initComponent() {
		/**主界面*/
		configSettingVisible=(LinearLayout)findViewById(R.id.configSettingVisible);
		// Drawable alpha runs 0–255, so 210 leaves the panel background partly see-through.
		configSettingVisible.getBackground().setAlpha(210);
		
		publicOne=(CheckBox)findViewById(R.id.publicOne);
		publicTwo=(CheckBox)findViewById(R.id.publicTwo);
		publicThree=(CheckBox)findViewById(R.id.publicThree);
		publicFour=(CheckBox)findViewById(R.id.publicFour);
		
		alarmOne=(CheckBox)findViewById(R.id.alarmOne);
		alarmTwo=(CheckBox)findViewById(R.id.alarmTwo);
		alarmThree=(CheckBox)findViewById(R.id.alarmThree);
		alarmFour=(CheckBox)findViewById(R.id.alarmFour);
		
		testOne=(CheckBox)findViewById(R.id.testOne);
		testTwo=(CheckBox)findViewById(R.id.testTwo);
		testThree=(CheckBox)findViewById(R.id.testThree);
		testFour=(CheckBox)findViewById(R.id.testFour);
		
		radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) this.findViewById(R.id.radio0);
		radio1 = (RadioButton) this.findViewById(R.id.radio1);
		radio2 = (RadioButton) this.findViewById(R.id.radio2);
		
		startOne=(TextView)findViewById(R.id.startOne);
		startTwo=(TextView)findViewById(R.id.startTwo);
		startThree=(TextView)findViewById(R.id.startThree);
		startFour=(TextView)findViewById(R.id.startFour);
		
		endOne=(TextView)findViewById(R.id.endOne);
		endTwo=(TextView)findViewById(R.id.endTwo);
		endThree=(TextView)findViewById(R.id.endThree);
		endFour=(TextView)findViewById(R.id.endFour);
		
		
		radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) this.findViewById(R.id.radio0);
		radio1 = (RadioButton) this.findViewById(R.id.radio1);
		radio2 = (RadioButton) this.findViewById(R.id.radio2);
		
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// radio0 hides the schedule panel and enables the week spinner. The other two
					// show the panel and lock the week spinner.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radio0.getId()) {
							recordmode=2;
							videoWeek.setEnabled(true);
							configSettingVisible.setVisibility(View.GONE);
						}else if (checkedId == radio1.getId()) {
							recordmode=1;
							configSettingVisible.setVisibility(View.VISIBLE);
							videoWeek.setEnabled(false);
						}else if (checkedId == radio2.getId()) {
							recordmode=0;
							videoWeek.setEnabled(false);
							configSettingVisible.setVisibility(View.VISIBLE);
						}
					}
				});
		spAlamVideoChannel = (Spinner) this.findViewById(R.id.spAlamVideoChannel);
		spAlamVideopreV = (Spinner) this.findViewById(R.id.spAlamVideopreV);
		timeLong = (EditText)this.findViewById(R.id.minute);
		// The incoming length is shown before the watcher is attached, so this first value is not
		// clamped.
		timeLong.setText(String.valueOf(recordtime));
		timeLong.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clamps the minutes to 0–120, e.g. "150" becomes "120" and "-5" becomes "0". The
				// setText re-enters this watcher, but the new text is in range, so the second pass
				// changes nothing. Text that does not parse, such as an empty field, leaves value
				// at 0 and is kept as typed.
				if (s != null && !s.equals("")) {
					int value = 0;
					try {
						value = Integer.parseInt(s.toString());
					} catch (Exception e) {
					}
					if (value > 120) {
						timeLong.setText("120");
					} else if (value < 0) {
						timeLong.setText("0");
					}
				}
			}
		});
		
		// Labels are 1-based: with channelnum 4 the list is "CH 1".."CH 4" at positions 0..3.
		channelStrings = new String[channelnum];
		for (int i = 0; i < channelStrings.length; i++) {
			channelStrings[i] = "CH " + (i + 1);
		}
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, channelStrings);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAlamVideoChannel.setAdapter(dAdapter);
		spAlamVideoChannel.setSelection(0);
		spAlamVideoChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The position, not the label number, becomes the channel used for fetch and save.
				channelnum=position;
				// The first callback only arms the listener. Later ones show the dialog and fetch
				// that channel's settings off the UI thread, posting 3 with the result in
				// storageSnapInfo or 4 when the fetch returns null.
				if(progressDialog!=null&&armed!=0){
					progressDialog.show();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							storageSnapInfo=StreamData.mDvrSettingCore.GetStorRecordInfo(position);
							if(storageSnapInfo!=null){
								handler.sendEmptyMessage(3);
							}else{
								handler.sendEmptyMessage(4);
							}
							
						}
					}).start();
				}else{
					armed=1;	
					System.out.println("two");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Thirty choices, 1 to 30 seconds.
		preCount = new String[30];
		for (int i = 0; i < preCount.length; i++) {
			preCount[i] = (i + 1) + "  Sec";
		}
		System.out.println("three"+prerecord);
		ArrayAdapter<String> dAdapter1 = new ArrayAdapter<String>(this,
				R.layout.myspinner, preCount);
		dAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAlamVideopreV.setAdapter(dAdapter1);
		// prerecord must be 1–30 to land on a valid index; e.g. 5 selects position 4, "5  Sec".
		spAlamVideopreV.setSelection(prerecord-1);
		spAlamVideopreV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reverse of the mapping above: position 4 gives 5 seconds.
				prerecord=position+1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		alarmVideocancel=(Button)findViewById(R.id.alarmVideocancel);
		alarmVideosure=(Button)findViewById(R.id.alarmVideosure);
		
		alarmVideosure.setOnClickListener(this);
		alarmVideocancel.setOnClickListener(this);
		startOne.setOnClickListener(this);
		startTwo.setOnClickListener(this);
		startThree.setOnClickListener(this);
		startFour.setOnClickListener(this);
		
		endOne.setOnClickListener(this);
		endTwo.setOnClickListener(this);
		endThree.setOnClickListener(this);
		endFour.setOnClickListener(this);
		
		videoWeek=(Spinner)findViewById(R.id.videoWeek);
		weekArray=getResources().getStringArray(R.array.WeekArray);
		ArrayAdapter<String> dAdapter2 = new ArrayAdapter<String>(this,
				R.layout.myspinner, weekArray);
		dAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		videoWeek.setAdapter(dAdapter2);
		// week is set before setDateMessage, so listeners fired by the redisplay target the newly
		// chosen day. Position 7 shows day 0's segments as the starting point for the all-days
		// mode.
		videoWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				week=position;
				if(position==7){
					setDateMessage(0);
				}else{
					setDateMessage(position);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		videoWeek.setSelection(0);
		// Any recordmode other than 1 or 2 is shown as radio2.
		if(recordmode==1){
			radio1.setChecked(true);
			videoWeek.setEnabled(false);
			configSettingVisible.setVisibility(View.VISIBLE);
		}else if(recordmode==2){
			configSettingVisible.setVisibility(View.GONE);
			videoWeek.setEnabled(true);
			radio0.setChecked(true);
		}else{
			configSettingVisible.setVisibility(View.VISIBLE);
			videoWeek.setEnabled(false);
			radio2.setChecked(true);
		}
	}

	/**
	 * Runs on the main thread for messages from the worker threads and the time picker. Every
	 * message first dismisses the progress dialog if it is showing. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(AcAlarmsettingsVideo.this, R.string.ethernetSuccess, 300).show();
				// A fresh 7×4 array holds only null items, so the grid must be refilled before
				// this screen opens again.
				StreamData.m_StorageSnapItem=new TStorageSnapItemInfo[7][4];
				AcAlarmsettingsVideo.this.finish();
				break;
			case 2:
				Toast.makeText(AcAlarmsettingsVideo.this, R.string.ethernetFail, 300).show();
				break;
			case 3:
				// Adopts the fetched channel's values and replaces the shared grid with the
				// fetched one. It then redisplays the current day, or day 0 in all-days mode.
				snapmode=storageSnapInfo.snapmode;
				presnap=storageSnapInfo.presnap;
				recordmode=storageSnapInfo.recordmode;
				prerecord=storageSnapInfo.prerecord;
				recordtime=storageSnapInfo.recordtime;
				if(recordmode==1){
					radio1.setChecked(true);
					configSettingVisible.setVisibility(View.VISIBLE);
				}else if(recordmode==2){
					configSettingVisible.setVisibility(View.GONE);
					radio0.setChecked(true);
				}else{
					configSettingVisible.setVisibility(View.VISIBLE);
					radio2.setChecked(true);
				}
				// The device's prerecord must also be 1–30 for this index to be valid.
				spAlamVideopreV.setSelection(prerecord-1, true);	
				System.out.println("one");
				timeLong.setText(String.valueOf(recordtime));
				StreamData.m_StorageSnapItem=storageSnapInfo.m_StorageSnapItem;
				setDateMessage(week==7?0:week);
				break;
			case 4:
				Toast.makeText(AcAlarmsettingsVideo.this,R.string.getDataFail, 300).show();
				break;
			case 5:
				// Keeps a segment's end from falling before its start after a pick. It then stores
				// the changed time in the grid with ":00" seconds, unless in all-days mode.
				int hour=msg.arg1;
				int minute=msg.arg2;
				if(msg.obj==startOne){
					String[] parts=endOne.getText().toString().split(":");
					// With end "08:30": picking start 09:15 keeps the end minutes and takes the
					// new hour, giving "09:30". Picking 08:45 (past 30 minutes) sets the end to
					// "08:45". Picking 07:00 (hour before 8) leaves the end alone.
					if(hour>=Integer.valueOf(parts[0])){
						if(minute>Integer.valueOf(parts[1])){
							endOne.setText(startOne.getText().toString().trim());
						}else{
							// Zero-pads the hour, e.g. 7 becomes "07".
							if(hour>9){
								parts[0]=String.valueOf(hour);
							}else{
								parts[0]="0"+hour;
							}
							endOne.setText(parts[0]+":"+parts[1]);
						}
					}
					if(week!=7){
					// E.g. "09:15" is stored as "09:15:00".
					StreamData.m_StorageSnapItem[week][0].starttime=startOne.getText()+":"+"00";
					}
				}else if(msg.obj==startTwo){
					// Same adjustment as segment one, for column 1; the next two branches do the
					// same for columns 2 and 3.
					String[] parts=endTwo.getText().toString().split(":");
					if(hour>=Integer.valueOf(parts[0])){
						if(minute>Integer.valueOf(parts[1])){
							endTwo.setText(startTwo.getText().toString().trim());
						}else{
							if(hour>9){
								parts[0]=String.valueOf(hour);
							}else{
								parts[0]="0"+hour;
							}
							endTwo.setText(parts[0]+":"+parts[1]);
						}
					}
					if(week!=7){
					StreamData.m_StorageSnapItem[week][1].starttime=startTwo.getText()+":"+"00";
					}
				}else if(msg.obj==startThree){
					String[] parts=endThree.getText().toString().split(":");
					if(hour>=Integer.valueOf(parts[0])){
						if(minute>Integer.valueOf(parts[1])){
							endThree.setText(startThree.getText().toString().trim());
						}else{
							if(hour>9){
								parts[0]=String.valueOf(hour);
							}else{
								parts[0]="0"+hour;
							}
							endThree.setText(parts[0]+":"+parts[1]);
						}
					}
					if(week!=7){
					StreamData.m_StorageSnapItem[week][2].starttime=startThree.getText()+":"+"00";
					}
					}else if(msg.obj==startFour){
						String[] parts=endFour.getText().toString().split(":");
						if(hour>=Integer.valueOf(parts[0])){
							if(minute>Integer.valueOf(parts[1])){
								endFour.setText(startFour.getText().toString().trim());
							}else{
								if(hour>9){
									parts[0]=String.valueOf(hour);
								}else{
									parts[0]="0"+hour;
								}
								endFour.setText(parts[0]+":"+parts[1]);
							}
						}
						if(week!=7){
						StreamData.m_StorageSnapItem[week][3].starttime=startFour.getText()+":"+"00";
						}
					}else if(msg.obj==endOne){
						// With start "10:20": picking end 09:40 keeps the start hour and takes the
						// new minutes, giving "10:40". Picking 10:10 (minutes before 20) copies
						// the start, "10:20". Picking 11:00 keeps the value TimeCallBack already
						// wrote.
						String[] parts=startOne.getText().toString().split(":");
						if(hour<=Integer.valueOf(parts[0])){
							if(minute<Integer.valueOf(parts[1])){
								endOne.setText(startOne.getText().toString().trim());
							}else{
								// Zero-pads the minutes, e.g. 5 becomes "05".
								if(minute>9){
									parts[1]=String.valueOf(minute);
								}else{
									parts[1]="0"+minute;
								}
								endOne.setText(parts[0]+":"+parts[1]);
							}
						}
						
						if(week!=7){
						StreamData.m_StorageSnapItem[week][0].endtime=endOne.getText()+":"+"00";
						}
					}else if(msg.obj==endTwo){
						String[] parts=startTwo.getText().toString().split(":");
						if(hour<=Integer.valueOf(parts[0])){
							if(minute<Integer.valueOf(parts[1])){
								endTwo.setText(startTwo.getText().toString().trim());
							}else{
								if(minute>9){
									parts[1]=String.valueOf(minute);
								}else{
									parts[1]="0"+minute;
								}
								endTwo.setText(parts[0]+":"+parts[1]);
							}
						}
						if(week!=7){
						StreamData.m_StorageSnapItem[week][1].endtime=endTwo.getText()+":"+"00";
						}
					}else if(msg.obj==endThree){
						String[] parts=startThree.getText().toString().split(":");
						if(hour<=Integer.valueOf(parts[0])){
							if(minute<Integer.valueOf(parts[1])){
								endThree.setText(startThree.getText().toString().trim());
							}else{
								if(minute>9){
									parts[1]=String.valueOf(minute);
								}else{
									parts[1]="0"+minute;
								}
								endThree.setText(parts[0]+":"+parts[1]);
							}
						}
						if(week!=7){
						StreamData.m_StorageSnapItem[week][2].endtime=endThree.getText()+":"+"00";
						}
					}else if(msg.obj==endFour){
						String[] parts=startFour.getText().toString().split(":");
						if(hour<=Integer.valueOf(parts[0])){
							if(minute<Integer.valueOf(parts[1])){
								endFour.setText(startFour.getText().toString().trim());
							}else{
								if(minute>9){
									parts[1]=String.valueOf(minute);
								}else{
									parts[1]="0"+minute;
								}
								endFour.setText(parts[0]+":"+parts[1]);
							}
						}
						if(week!=7){
						StreamData.m_StorageSnapItem[week][3].endtime=endFour.getText()+":"+"00";
						}
					}
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * Copies one day's four segments into the widgets. Times are cut to their first five
	 * characters, so "HH:MM:SS" shows as "HH:MM", and each flag box is checked when its value is
	 * non-zero. position must be 0–6, and every item's times must be at least five characters
	 * long.
	 */
	public void setDateMessage(int position){
		startOne.setText(StreamData.m_StorageSnapItem[position][0].starttime.subSequence(0, 5));
		endOne.setText(StreamData.m_StorageSnapItem[position][0].endtime.subSequence(0, 5));
		if(StreamData.m_StorageSnapItem[position][0].bnormal==0){
			publicOne.setChecked(false);
		}else{
			publicOne.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][0].bdetech==0){
			testOne.setChecked(false);
		}else{
			testOne.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][0].balarm==0){
			alarmOne.setChecked(false);
		}else{
			alarmOne.setChecked(true);
		}
		
		startTwo.setText(StreamData.m_StorageSnapItem[position][1].starttime.subSequence(0, 5));
		endTwo.setText(StreamData.m_StorageSnapItem[position][1].endtime.subSequence(0, 5));
		if(StreamData.m_StorageSnapItem[position][1].bnormal==0){
			publicTwo.setChecked(false);
		}else{
			publicTwo.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][1].bdetech==0){
			testTwo.setChecked(false);
		}else{
			testTwo.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][1].balarm==0){
			alarmTwo.setChecked(false);
		}else{
			alarmTwo.setChecked(true);
		}
		
		startThree.setText(StreamData.m_StorageSnapItem[position][2].starttime.subSequence(0, 5));
		endThree.setText(StreamData.m_StorageSnapItem[position][2].endtime.subSequence(0, 5));
		if(StreamData.m_StorageSnapItem[position][2].bnormal==0){
			publicThree.setChecked(false);
		}else{
			publicThree.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][2].bdetech==0){
			testThree.setChecked(false);
		}else{
			testThree.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][2].balarm==0){
			alarmThree.setChecked(false);
		}else{
			alarmThree.setChecked(true);
		}
		
		startFour.setText(StreamData.m_StorageSnapItem[position][3].starttime.subSequence(0, 5));
		endFour.setText(StreamData.m_StorageSnapItem[position][3].endtime.subSequence(0, 5));
		if(StreamData.m_StorageSnapItem[position][3].bnormal==0){
			publicFour.setChecked(false);
		}else{
			publicFour.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][3].bdetech==0){
			testFour.setChecked(false);
		}else{
			testFour.setChecked(true);
		}
		if(StreamData.m_StorageSnapItem[position][3].balarm==0){
			alarmFour.setChecked(false);
		}else{
			alarmFour.setChecked(true);
		}
	}
	/**
	 * Writes the visible four segments into every day of the grid. Column j takes segment j's
	 * times with ":00" appended and its flags as 1 or 0. It loops over the grid's own lengths, so
	 * a 7×4 grid has all 28 items overwritten.
	 */
	public void setAllDate(){
		for(int i=0;i<StreamData.m_StorageSnapItem.length;i++){
			for(int j=0;j<StreamData.m_StorageSnapItem[i].length;j++){
				if(j==0){
					StreamData.m_StorageSnapItem[i][j].starttime=startOne.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].endtime=endOne.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].bnormal= publicOne.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech= testOne.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm=alarmOne.isChecked()?1:0;
				}else if(j==1){
					StreamData.m_StorageSnapItem[i][j].starttime=startTwo.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].endtime=endTwo.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].bnormal= publicTwo.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech= testTwo.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm= alarmTwo.isChecked()?1:0;
				}else if(j==2){
					StreamData.m_StorageSnapItem[i][j].starttime=startThree.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].endtime=endThree.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].bnormal=  publicThree.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech=  testThree.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm=  alarmThree.isChecked()?1:0;
				}else if(j==3){
					StreamData.m_StorageSnapItem[i][j].starttime=startFour.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].endtime=endFour.getText()+":"+"00";
					StreamData.m_StorageSnapItem[i][j].bnormal= publicFour.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].bdetech= testFour.isChecked()?1:0;
					StreamData.m_StorageSnapItem[i][j].balarm= alarmFour.isChecked()?1:0;
				}
			}
		}
	}
	/**
	 * Time labels open a picker for that label, the confirm button saves on a worker thread, and
	 * cancel drops the grid and closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startOne:
			ShowTimeDialog(startOne);
			break;
		case R.id.endOne:
			ShowTimeDialog(endOne);
			break;
		case R.id.startTwo:
			ShowTimeDialog(startTwo);
			break;
		case R.id.endTwo:
			ShowTimeDialog(endTwo);
			break;
		case R.id.startThree:
			ShowTimeDialog(startThree);
			break;
		case R.id.endThree:
			ShowTimeDialog(endThree);
			break;
		case R.id.startFour:
			ShowTimeDialog(startFour);
			break;
		case R.id.endFour:
			ShowTimeDialog(endFour);
			break;
		case R.id.alarmVideosure:
			progressDialog.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Packs the screen's current values; recordtime is read from the minute field
					// at this moment.
					TStorageSnapInfo TempStorageSnapInfo = new TStorageSnapInfo();
					TempStorageSnapInfo.channelnum = channelnum;
					TempStorageSnapInfo.snapmode = snapmode;
					TempStorageSnapInfo.presnap = presnap;
					TempStorageSnapInfo.recordmode=recordmode;
					TempStorageSnapInfo.prerecord=prerecord;
					try {
						TempStorageSnapInfo.recordtime= Integer.valueOf(timeLong.getText().toString().trim());
					} catch (NumberFormatException e) {
						TempStorageSnapInfo.recordtime=recordtime;// not a number (empty): the channel's record time stays
					}
					// In all-days mode the visible segments are spread to every day before the
					// grid is attached.
					if(week==7){
						setAllDate();
					}
					// Array assignment shares the grid itself with the record rather than copying
					// it.
					TempStorageSnapInfo.m_StorageSnapItem=StreamData.m_StorageSnapItem;
					for(int i=0;i<TempStorageSnapInfo.m_StorageSnapItem.length;i++){
						for(int j=0;j<TempStorageSnapInfo.m_StorageSnapItem[i].length;j++){
							System.out.println(recordmode+"第"+i+"行"+j+"列"
									+"开始时间："+TempStorageSnapInfo.m_StorageSnapItem[i][j].starttime
									+"结束时间:"+TempStorageSnapInfo.m_StorageSnapItem[i][j].endtime
									+"普通："+TempStorageSnapInfo.m_StorageSnapItem[i][j].bnormal
									+"检测"+TempStorageSnapInfo.m_StorageSnapItem[i][j].bdetech
									+"报警"+TempStorageSnapInfo.m_StorageSnapItem[i][j].balarm);
						}
					}
					// A positive return counts as success (message 1). Zero or negative posts 2,
					// and the screen stays open so the user can try again.
					int ret = StreamData.mDvrSettingCore.SetStorRecordInfo(channelnum, TempStorageSnapInfo);
					if (ret > 0) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
			
			break;
		case R.id.alarmVideocancel:
			// Discards edits by replacing the shared grid with an empty 7×4 array before closing.
			StreamData.m_StorageSnapItem=new TStorageSnapItemInfo[7][4];
			AcAlarmsettingsVideo.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a 24-hour picker preset from the label's "HH:MM" text, so the label must hold two
	 * colon-separated numbers; e.g. "08:30" opens at 8:30. The result comes back through
	 * TimeCallBack.
	 */
	public void ShowTimeDialog(TextView caller) {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String[] timeStrings=caller.getText().toString().split(":");

		TimePickerDialog dialog = new TimePickerDialog(this, new TimeCallBack(
				caller), Integer.valueOf(timeStrings[0]),Integer.valueOf(timeStrings[1]), true);
		dialog.show();
	}

	/**
	 * Remembers which label the picker was opened for, so the result goes back to it.
	 */
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
		private TextView caller;

		public TimeCallBack(TextView caller) {
			this.caller = caller;
		}

		/**
		 * Writes the picked time zero-padded, e.g. 7 and 5 give "07:05". It then posts message 5
		 * with hour, minute and the label, so the handler can adjust the paired time and update
		 * the grid.
		 */
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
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
			Message msg=AcAlarmsettingsVideo.this.handler.obtainMessage();
			msg.what=5;
			msg.arg1=hourOfDay;
			msg.arg2=minute;
			msg.obj=caller;
			AcAlarmsettingsVideo.this.handler.sendMessage(msg);
		}
	}
}
