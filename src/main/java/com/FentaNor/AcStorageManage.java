/*
 * Shows and edits a DVR's SD card storage settings: the recording overwrite mode, and the total
 * and free space of two storage areas plus their sums. onCreate makes sure the shared
 * StreamData.mDvrSettingCore exists, binds the views, then calls getInitInfo. Each device call
 * (load, format, save) runs on its own worker thread behind a non-cancelable progress dialog. The
 * worker posts a numeric code to handler, which dismisses the dialog and updates the UI or shows a
 * toast on the main thread. SDCardStorageInfo is written by the load thread and later read by the
 * handler and the save thread.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TSDCardStorageInfo;

import java.text.DecimalFormat;

public class AcStorageManage  extends Activity implements View.OnClickListener{
	/**
	 * Index into StreamData.UserDeviceList, taken from the required "devicePosition" intent extra.
	 */
	private int devicePosition=-1;
	private TextView allOne,allTwo,allThree,SOne,STwo,SThree;
	private Spinner HddSpinner;
	private Button back;
	private Button formattingSD;
	private String[] hdd;
	/**
	 * Spinner position last picked by the user; on save it is written into Record_Overwrite.
	 */
	private int hddSelect;
	private Button alarmstorageSure,alarmstoragecancel;
	/**
	 * Stays null until the load thread fills it; the handler reads it only after message 1, which
	 * is sent only when it is non-null.
	 */
	private TSDCardStorageInfo SDCardStorageInfo;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_storagemanage);
		devicePosition=this.getIntent().getExtras().getInt("devicePosition");
		
		System.out.println("----------------------"+devicePosition);
		// The core is shared through StreamData and built only when absent, so an existing core
		// keeps whatever device it was set up for; here the last InitParam argument is 0.
		if (StreamData.mDvrSettingCore==null) 
		{
			System.out.println("isnull");
			StreamData.mDvrSettingCore =new DvrSettingCore(AcStorageManage.this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(), Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()), StreamData.UserDeviceList.get(devicePosition).getUn(), StreamData.UserDeviceList.get(devicePosition).getPw(), 0); 
		}
		progressDialog=new ProgressDialog(this);
    	progressDialog.setCancelable(false);
    	progressDialog.setMessage(getResources().getString(R.string.wait_list));
		
	
		
		initComponent();
		System.out.println("initComponent");
		getInitInfo();
	}
	
	/**
	 * Created on the main thread, so messages run there. Codes: 1 loaded, 2 load failed (closes
	 * the screen), 3 format succeeded (closes), 4 format failed, 5 save succeeded (closes), 6 save
	 * failed.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
    			progressDialog.dismiss();
    		}
			switch (msg.what) {
			case 1:
				// The overwrite value is used directly as a spinner index, so it has to lie within
				// the HDDArray entries.
				HddSpinner.setSelection(SDCardStorageInfo.Record_Overwrite);
				// Values above 1024 are divided by 1024 and tagged GB; the rest are shown raw with
				// " MB". For example, 1536 rounds to 1536.0, divides to 1.5 and prints as
				// "1.50GB", while exactly 1024 prints as "1024 MB".
				DecimalFormat df2 = new DecimalFormat("###.00");
				String text;
				if (SDCardStorageInfo.space1>1024) {
					text=df2.format((Math.round(SDCardStorageInfo.space1*100)/100.0)/1024)+"GB";
					allTwo.setText(text);
				}else {
					allTwo.setText(String.valueOf(SDCardStorageInfo.space1)+" MB");
				}
				
			
					if (SDCardStorageInfo.space2>1024) {
					text=df2.format((Math.round(SDCardStorageInfo.space2*100)/100.0)/1024)+"GB";
					allThree.setText(text);
					}else {
						allThree.setText(String.valueOf(SDCardStorageInfo.space2)+" MB");
					}
					
					if (SDCardStorageInfo.remain_space1>1024) {
					text=df2.format((Math.round(SDCardStorageInfo.remain_space1*100)/100.0)/1024)+"GB";
					STwo.setText(text);
					}else {
						STwo.setText(String.valueOf(SDCardStorageInfo.remain_space1)+" MB");
					}
					
					
					if (SDCardStorageInfo.remain_space2>1024) {
					text=df2.format((Math.round(SDCardStorageInfo.remain_space2*100)/100.0)/1024)+"GB";
					SThree.setText(text);
					}else {
						SThree.setText(String.valueOf(SDCardStorageInfo.remain_space2)+" MB");
					}
					// The "all" row shows the sum of both areas, checked against the same 1024
					// limit; for example, 800 + 600 = 1400 gives "1.37GB".
					if ((SDCardStorageInfo.space2+SDCardStorageInfo.space1)>1024) {
					text=df2.format((Math.round((SDCardStorageInfo.space2+SDCardStorageInfo.space1)*100)/100.0)/1024)+"GB";
					allOne.setText(text);
					}else {
						allOne.setText(String.valueOf(SDCardStorageInfo.space2+SDCardStorageInfo.space1)+" MB");
					}
					
					
					if ((SDCardStorageInfo.remain_space2+SDCardStorageInfo.remain_space1)>1024) {
					text=df2.format((Math.round((SDCardStorageInfo.remain_space2+SDCardStorageInfo.remain_space1)*100)/100.0)/1024)+"GB";
					SOne.setText(text);
					}else {
						SOne.setText(String.valueOf(SDCardStorageInfo.remain_space2+SDCardStorageInfo.remain_space1)+" MB");
					}	
					break;
			case 2:
				Toast.makeText(AcStorageManage.this,R.string.getDefault, 300).show();
				finish();
				break;
			case 3:
				Toast.makeText(AcStorageManage.this,R.string.formattingSDSuccess, 300).show();
				finish();
				break;
			case 4:
				Toast.makeText(AcStorageManage.this,R.string.formattingSDFail, 300).show();
				break;
			case 5:
				Toast.makeText(AcStorageManage.this,R.string.ethernetSuccess, 300).show();
				finish();
				break;
			case 6:
				Toast.makeText(AcStorageManage.this,R.string.ethernetFail, 300).show();
			default:
				break;
			}
			
			return false;
		}
	});
	
	
	/**
	 * Does nothing if no core exists, so the dialog is never shown and the fields stay empty.
	 */
	public void getInitInfo()
	{
		if (StreamData.mDvrSettingCore != null) 
		{
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					try 
					{
						// If this throws, SDCardStorageInfo keeps its previous value; on first
						// load that is null, which leads to message 2 and the screen closing.
						SDCardStorageInfo=StreamData.mDvrSettingCore.GetSDCardStorageInfo();
						
					} 
					catch (Exception e) 
					{
						System.out.println("yic");
						e.printStackTrace();
					}
					System.out.println("chenggong");
					if (SDCardStorageInfo!=null) {
						handler.sendEmptyMessage(1);
					}else {
						handler.sendEmptyMessage(2);
					}
					
				}
			}).start();
		}
	}
	
	/**
	 * Must run before getInitInfo, because the handler writes to these views and the spinner once
	 * the data arrives.
	 */
	public void initComponent()
	{
		HddSpinner = (Spinner) findViewById(R.id.HddSpinner);
		hdd=getResources().getStringArray(R.array.HDDArray);
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, hdd);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		HddSpinner.setAdapter(dAdapter);
		HddSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				hddSelect = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		back =(Button)findViewById(R.id.storageBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		allOne = (TextView) findViewById(R.id.allOne) ;
		allTwo =(TextView) findViewById(R.id.allTwo) ;
		allThree =(TextView) findViewById(R.id.allThree) ;
		SOne = (TextView) findViewById(R.id.SOne) ;
		STwo = (TextView) findViewById(R.id.STwo) ;
		SThree =(TextView) findViewById(R.id.SThree) ;
		
		formattingSD =(Button)findViewById(R.id.formattingSD);
		formattingSD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Formatting runs only after the user confirms; Cancel just closes the dialog.
				new AlertDialog.Builder(AcStorageManage.this).setTitle(R.string.Dia_title).setMessage(R.string.FormatSDMessage).
				setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						progressDialog.show();
						new Thread(new Runnable() {
							public void run() {
								int ret=StreamData.mDvrSettingCore.ClearAllSDCard();
								System.out.println(ret+"+格式化的结果");
								// A positive return counts as success; zero or a negative value
								// reports failure and keeps the screen open.
								if (ret>0) {
									handler.sendEmptyMessage(3);
								}else {
									handler.sendEmptyMessage(4);
								}
								
							}
						}).start();
					}
				}).setNegativeButton(R.string.cancel, null).show();
				
			}
		});
		alarmstorageSure =(Button)findViewById(R.id.alarmstorageSure);
		alarmstoragecancel = (Button)findViewById(R.id.alarmstoragecancel);
		alarmstorageSure.setOnClickListener(this);
		alarmstoragecancel.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		// Relies on SDCardStorageInfo having loaded; a failed load has already closed the screen
		// through message 2.
		case R.id.alarmstorageSure:
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					// Only the overwrite field is changed, and the whole loaded structure is sent
					// back, so every other value goes back as it was read.
					SDCardStorageInfo.Record_Overwrite=hddSelect;
					int ret=StreamData.mDvrSettingCore.SetSDCardStorageInfo(SDCardStorageInfo);
					if (ret>0) {
						handler.sendEmptyMessage(5);
					}else {
						handler.sendEmptyMessage(6);
					}

				}
			}).start();
			break;
		case R.id.alarmstoragecancel:
			finish();
			break;

		default:
			break;
		}
		
	}

	
	
}
