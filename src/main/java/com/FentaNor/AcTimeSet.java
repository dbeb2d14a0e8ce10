/*
 * Lets the user read and change a remote device's clock and its date and time display formats.
 * onCreate makes sure the shared StreamData.mDvrSettingCore exists for the chosen device. A worker
 * thread then fetches the device's TSystemTime and posts a result code to handler, which fills the
 * date and time buttons, the three spinners and StartTime. The pickers update StartTime and the
 * button text. On confirm, another worker thread copies StartTime and the spinner choices into
 * systemTime, sends it to the device, and handler reports the result, so systemTime must have been
 * fetched before it is sent.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TSystemTime;

public class AcTimeSet  extends Activity implements View.OnClickListener{

	private Spinner spDateFormat;
	private Spinner spDateBe;
	private Spinner spTimeFormat;

	private Button sure;//确定
	private Button cancel;//取消
	private Button date,time;//日期和时间
	
	/**
	 * Stays null until GetSystemTimeInfo returns a value; after that the same object is edited and
	 * sent back on confirm, so its other fields go to the device unchanged.
	 */
	private TSystemTime systemTime;//系统时间
	private ProgressDialog progressDialog;
	
    /**
     * Index into StreamData.UserDeviceList; the launching intent must carry "devicePosition" in
     * its extras or getExtras() fails.
     */
    private int devicePosition=-1;//要连线的设备位置
    
	/**
	 * Holds the date and time picked in the UI; handler case 1 seeds it from the device, and the
	 * pickers overwrite it field by field.
	 */
	public Date_Time StartTime  = new Date_Time();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_timeset);
		
		devicePosition=getIntent().getExtras().getInt("devicePosition");//得到要设置的设备在列表中的位置
		
		    // An existing core is reused as is; a new one is built only when none exists. A
		    // positive port together with a dotted server string selects HZXM, and anything else
		    // selects HZXMNAT.
		    if (StreamData.mDvrSettingCore == null) {
			int myport=Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt());
			if(myport>0&&StreamData.UserDeviceList.get(devicePosition).getSe().contains("."))
			{
				//说明存有端口号,一定是ip方式
				StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXM);
			}else {
				//说明是设备序列号方式
				StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXMNAT);
			}
			// Arguments are server, port, user name and password of the selected device, then 0;
			// the port text is parsed a second time here.
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(),
					Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()), StreamData.UserDeviceList.get(devicePosition).getUn(), StreamData.UserDeviceList.get(devicePosition).getPw(),0);
		}
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		
		initComponent();
		// The non-cancelable dialog is shown before the fetch thread starts, and handler dismisses
		// it for every result code.
		progressDialog.show();
		
		
		Thread initDataThread = new Thread(new Runnable() {//线程开起去拿远端时间，拿好后重新对成员变量systemTime赋值。
			
			
			public void run() {
				// Gives this worker thread a Looper, which Android requires before a Handler can
				// be created on that thread.
				Looper.prepare();
				if (StreamData.mDvrSettingCore != null) {
					systemTime = StreamData.mDvrSettingCore.GetSystemTimeInfo();
					if (systemTime != null)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(2);
					
				}
			}
		});
		initDataThread.start();
		
		
	}
	
	
	public void initComponent(){
		sure=(Button)findViewById(R.id.timesure);//确定,取消
		cancel=(Button)findViewById(R.id.timeBack);
		date=(Button)findViewById(R.id.TimesetSystemDate);//日期
		time=(Button)findViewById(R.id.TimesetSystemTime);//时间
		sure.setOnClickListener(this);//确定,取消
		cancel.setOnClickListener(this);
		date.setOnClickListener(this);//日期
		time.setOnClickListener(this);//时间
		
		spDateFormat = (Spinner) findViewById(R.id.spDateFormat);//时间格式
		spDateBe = (Spinner) findViewById(R.id.spDateBe);
		spTimeFormat = (Spinner) findViewById(R.id.spTimeFormat);

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timeBack:
			finish();//取消退出
			break;

		case R.id.timesure:
			progressDialog.show();//确定后会向设备发送数据
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Looper.prepare();
					// Overwrites the fetched device time with the values picked in the UI; this
					// needs systemTime to be non-null, that is, the fetch in onCreate must have
					// succeeded.
					systemTime.year=StartTime.year;//设置发送数据为界面所选项
			        systemTime.month=StartTime.month;
			        systemTime.day=StartTime.day;
			        systemTime.hour=StartTime.hour;
			        systemTime.minute=StartTime.minute;
			        systemTime.second=StartTime.second;
					// Spinner positions are 0-based and device codes are 1-based, so position 0 is
					// sent as 1; handler case 1 does the reverse mapping.
					systemTime.data_format = spDateFormat.getSelectedItemPosition() + 1;
					systemTime.date_separator = spDateBe.getSelectedItemPosition()+ 1;
					systemTime.time_format = spTimeFormat.getSelectedItemPosition()+ 1;
					System.out.println(spDateFormat.getSelectedItemPosition() + ":" + spDateBe.getSelectedItemPosition()+ ":" + spTimeFormat.getSelectedItemPosition());

					int ret = StreamData.mDvrSettingCore.SetSystemTimeInfo(systemTime);
					// Any positive return counts as success (code 3, closes the screen); zero or
					// negative gives code 4.
					if (ret > 0)
						handler.sendEmptyMessage(3);
					else
						handler.sendEmptyMessage(4);
				}
			}).start();
			

			break;

		case R.id.TimesetSystemDate:
			ShowDateDialog();
			break;

		case R.id.TimesetSystemTime:
			ShowTimeDialog();
			break;
		}
		
		
		
	}
	
	public void ShowTimeDialog(){
		String text = time.getText().toString();
		// Expects the button text as "H:M:S", for example "10:5:30" gives hour 10 and minute 5;
		// the final true opens a 24-hour picker.
		String[] parts = text.split(":");
		TimePickerDialog dialog = new TimePickerDialog(this, new TimeCallBack(),Integer.valueOf(parts[0]),Integer.valueOf(parts[1]), true);//TimePickerDialog.OnTimeSetListener的使用
		dialog.show();
	}
	
	public void ShowDateDialog(){
		String text = date.getText().toString();
		String[] parts = text.split("-");
		// The button shows a 1-based month but DatePickerDialog takes a 0-based one, so "…-3-…"
		// opens on month index 2.
		DatePickerDialog dialog = new DatePickerDialog(this, new DateCallBack(),Integer.valueOf(parts[0]), Integer.valueOf(parts[1]) - 1,Integer.valueOf(parts[2]));//DatePickerDialog.OnDateSetListener的使用
		dialog.show();
	}
	
	
	 /**
	  * Created as a field while the activity is built on the main thread, so it is bound to that
	  * thread's Looper and its callbacks may touch views. The codes are 1 and 2 for fetch success
	  * and failure, and 3 and 4 for set success and failure.
	  */
	 public Handler handler = new Handler(new Handler.Callback() {// 信息交互
			public boolean handleMessage(Message msg) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				switch (msg.what) {
				case 1://初始构建时间信息
					String time1 = systemTime.year + "-" + systemTime.month + "-"
							+ systemTime.day;
					String time2 = systemTime.hour + ":" + systemTime.minute + ":"
							+ systemTime.second;
					System.out.println(time1 + ":" + time2);
					StartTime.year = (short) systemTime.year;
					StartTime.month = (short) systemTime.month;
					StartTime.day = (byte) systemTime.day;
					StartTime.hour = (byte) systemTime.hour;
					StartTime.minute = (byte) systemTime.minute;
					StartTime.second = (byte) systemTime.second;
					date.setText(time1);
					time.setText(time2);
					// Device code 1 to 3 selects spinner position 0 to 2; any other code leaves
					// the spinner at its default.
					if (systemTime.data_format == 1)
						spDateFormat.setSelection(0);
					else if (systemTime.data_format == 2)
						spDateFormat.setSelection(1);
					else if (systemTime.data_format == 3)
						spDateFormat.setSelection(2);

					if (systemTime.date_separator == 1)
						spDateBe.setSelection(0);
					else if (systemTime.date_separator == 2)
						spDateBe.setSelection(1);
					else if (systemTime.date_separator == 3)
						spDateBe.setSelection(2);

					// Only codes 1 and 2 are mapped for the time format spinner.
					if (systemTime.time_format == 1)
						spTimeFormat.setSelection(0);
					else if (systemTime.time_format == 2)
						spTimeFormat.setSelection(1);

					break;
				case 2://获取时间信息失败提示
					Toast.makeText(AcTimeSet.this, R.string.noData, 300)
							.show();
					// Without a device time there is nothing to edit, so the screen closes.
					AcTimeSet.this.finish();
					break;
				case 3://时间设置成功
					Toast.makeText(AcTimeSet.this, R.string.ethernetSuccess,
								300).show();
					AcTimeSet.this.finish();
					break;
				case 4://时间设置失败
					Toast.makeText(AcTimeSet.this, R.string.ethernetFail,
							300).show();
					// On a failed set the screen stays open, with the user's choices kept, so
					// confirm can be pressed again.
					break;

				}
				return false;
			}
		});


	 //选择完时间时的监听
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The picker has no seconds, so seconds are reset to 0 both here and in the shown
				// text.
				StartTime.hour = (byte) hourOfDay;//为界面选择设上新值
				StartTime.minute = (byte) minute;
				StartTime.second = 0;
			// Pads hour and minute to two digits: hour 7 and minute 5 give "07:05:00", and hour 14
			// and minute 30 give "14:30:00".
			if(hourOfDay>9){
				if(minute>9){
				time.setText(hourOfDay+":"+minute+":00");
				}
				else{
					time.setText(hourOfDay+":0"+minute+":00");
				}
			}
			else{
				if(minute>9){
					time.setText("0"+hourOfDay+":"+minute+":00");
					}
					else{
						time.setText("0"+hourOfDay+":0"+minute+":00");
					}
			}

		}
	}
	
	 public class DateCallBack implements DatePickerDialog.OnDateSetListener {//选择完日期时的监听
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				System.out.println(year+";;"+monthOfYear+"::"+dayOfMonth);
				// Converts the picker's 0-based month back to 1-based for both the text and
				// StartTime; month index 2 is stored and shown as 3, and the day is not padded.
				String date2=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				StartTime.year=(short) year;
				StartTime.month=(short)(monthOfYear+1);
				StartTime.day=(byte)dayOfMonth;
				date.setText(date2);
			}
		}

}
