/*
 * Shows a DVR's system information and offers reboot and factory-default restore. onCreate makes
 * sure the shared StreamData.mDvrSettingCore exists, binds the views, then loads the info on a
 * worker thread. Each device call shows a non-cancelable progress dialog and posts a result code
 * to handler, which dismisses the dialog and fills the views or shows a toast on the main thread.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TSystermInfo;

public class AcSystemSetting extends Activity implements View.OnClickListener{
	private int devicePosition=-1;
	private TextView version,systemP2pStatus,systemNumber,systemStatusMa,buildTime;
	private Button reboot,restore,sure,cancel;
	private ProgressDialog progressDialog;
	/**
	 * Filled by the load thread; the views are populated only after message 3, which is sent only
	 * when it is non-null.
	 */
	private TSystermInfo tSystermInfo;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_system_setting);
		devicePosition=this.getIntent().getExtras().getInt("devicePosition");
		
		System.out.println("----------------------"+devicePosition);
		// This is built only if no shared core exists yet; unlike the storage screen, it passes
		// StreamData.MediaStreamType as the last InitParam argument.
		if (StreamData.mDvrSettingCore==null) 
		{
			StreamData.mDvrSettingCore =new DvrSettingCore(AcSystemSetting.this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(), Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()), StreamData.UserDeviceList.get(devicePosition).getUn(), StreamData.UserDeviceList.get(devicePosition).getPw(), StreamData.MediaStreamType); 
		}
		progressDialog=new ProgressDialog(this);
    	progressDialog.setCancelable(false);
    	progressDialog.setTitle(R.string.wait_list);
		
		initComponent();
		getInitInfo();
	}
	
	/**
	 * Codes: 1 and 2 are the success and failure of reboot or restore (the screen stays open), 3
	 * means the info loaded, and 4 means loading failed, which closes the screen.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
    			progressDialog.dismiss();
    		}
			switch (msg.what) {
			case 1:
				Toast.makeText(AcSystemSetting.this,R.string.ethernetSuccess, 300).show();
				break;
			case 2:
				Toast.makeText(AcSystemSetting.this,R.string.ethernetFail, 300).show();
				break;
			case 3:
				version.setText(tSystermInfo.SoftWareVersion);
				buildTime.setText(tSystermInfo.BuildTime);
				systemStatusMa.setText(tSystermInfo.StatusCode);
				systemNumber.setText(tSystermInfo.SerialNo);
				// A positive NatStatus is shown as success; zero or a negative value is shown as
				// failure.
				if (tSystermInfo.NatStatus>0) {
					systemP2pStatus.setText(getResources().getString(R.string.allSuccess));
				}else {
					systemP2pStatus.setText(getResources().getString(R.string.allFail));
				}
				
				break;
			case 4:
				Toast.makeText(AcSystemSetting.this,R.string.getDefault, 300).show();
				finish();
				break;
			default:
				break;
			}
			
			return false;
		}
	});
	/**
	 * Skipped when no core exists, so the fields stay blank and no dialog appears.
	 */
	public void getInitInfo()
	{
		if (StreamData.mDvrSettingCore != null) {
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					tSystermInfo = StreamData.mDvrSettingCore.GetSystermInfo();
					if (tSystermInfo!=null) {
						handler.sendEmptyMessage(3);
					}else {
						handler.sendEmptyMessage(4);
					}
				}
			}).start();
		}
		
	}
	public void initComponent()
	{
		version= (TextView) findViewById(R.id.systemVersion);
		systemP2pStatus =(TextView) findViewById(R.id.systemP2pStatus);
		systemNumber=(TextView) findViewById(R.id.systemNumber);
		systemStatusMa=(TextView) findViewById(R.id.systemStatusMa);
		buildTime =(TextView) findViewById(R.id.systemBuildTime);
		reboot=(Button)findViewById(R.id.systemReboot);
		restore=(Button)findViewById(R.id.systemRestore);
		sure=(Button)findViewById(R.id.systemsure);
		cancel=(Button) findViewById(R.id.systemBack);
		
		reboot.setOnClickListener(this);
		restore.setOnClickListener(this);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.systemReboot:
			if (StreamData.mDvrSettingCore != null) 
			{
				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						int ret=StreamData.mDvrSettingCore.RebootDevice();
						if (ret>0) {
							handler.sendEmptyMessage(1);
						}else {
							handler.sendEmptyMessage(2);
						}
						System.out.println("reboot="+ret);
					}
				}).start();
			}
			
			
			break;
		// Uses the same codes 1 and 2 as reboot, so both actions show the same toasts.
		case R.id.systemRestore:
			if (StreamData.mDvrSettingCore != null) 
			{
				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						int ret=StreamData.mDvrSettingCore.SetDefaultConfig();
						
						if (ret>0) {
							handler.sendEmptyMessage(1);
						}else {
							handler.sendEmptyMessage(2);
						}
						System.out.println("restory="+ret);
					}
				}).start();
			}
			
			
			
			
			
			break;
		// Confirm and Back both just close the screen without sending anything to the device.
		case R.id.systemsure:
			finish();
			break;
		case R.id.systemBack:
			finish();
			break;
			

		default:
			break;
		}
		
	}

}
