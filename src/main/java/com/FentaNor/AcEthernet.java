/*
 * Reads a device's network settings (DHCP flag, IP, subnet mask, gateway, DNS) through the shared
 * StreamData.mDvrSettingCore and shows them in a form. Saving writes them back and, on success,
 * offers to reboot the device. The blocking core calls run on worker threads, which report through
 * the handler with codes 1 to 6. The handler runs on the main thread, dismisses the progress
 * dialog and updates the screen. If no core exists yet, one is created from the UserDeviceList
 * entry given by the "devicePosition" extra.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TNetworkParmInfo;

public class AcEthernet extends Activity implements View.OnClickListener{
	private CheckBox cbUseDhcp;
	private EditText ip;
	private EditText subnet;
	private EditText gateway;
	private EditText dns;
	private Button ethernetBack;
	private Button ehternetsure;
	/**
	 * Null until the background read succeeds. The confirm button edits this same object and sends
	 * it back.
	 */
	private TNetworkParmInfo tmpNetworkParmInfo;
	private ProgressDialog progressDialog;
	/**
	 * Replaced in onCreate. Bundle.getInt gives 0 if the extra is missing.
	 */
	private int devicePosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ethernet);
		devicePosition=getIntent().getExtras().getInt("devicePosition");
		System.out.println("----------------------"+devicePosition);
		// An existing core is reused as is. Only a new one is initialised from the chosen device,
		// with its port parsed by Integer.parseInt.
		if(StreamData.mDvrSettingCore==null){
			StreamData.mDvrSettingCore = new DvrSettingCore(AcEthernet.this,StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(),Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()),StreamData.UserDeviceList.get(devicePosition).getUn(), StreamData.UserDeviceList.get(devicePosition).getPw(),0);	
		}	
		initComponent();
		// Shown before the read starts and dismissed by the handler when the result message
		// arrives.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		progressDialog.show();
		getDHCP();
	}
	
	public void getDHCP(){
		if(StreamData.mDvrSettingCore != null){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A non-null result sends 3, which fills the form. Null sends 4, which shows a
					// toast and closes the screen.
					tmpNetworkParmInfo = StreamData.mDvrSettingCore.GetNetworkParmInfo();
					if(tmpNetworkParmInfo != null){
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(4);
					}
				}
			}).start();
		}
	}
	
	public void initComponent(){
		ip = (EditText) findViewById(R.id.edtIp);
		subnet = (EditText) findViewById(R.id.edtSubnetmask);
		gateway = (EditText) findViewById(R.id.edtGateway);
		dns = (EditText) findViewById(R.id.edtDNS);
		
		//是否使用DHCP
		cbUseDhcp = (CheckBox) findViewById(R.id.cbUseDhcp);
		cbUseDhcp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// While DHCP is checked, the four address fields are read-only.
				if(isChecked){
					ip.setEnabled(false);
					subnet.setEnabled(false);
					gateway.setEnabled(false);
					dns.setEnabled(false);
				}else{
					ip.setEnabled(true);
					subnet.setEnabled(true);
					gateway.setEnabled(true);
					dns.setEnabled(true);
				}
			}
		});
		
		ethernetBack = (Button) findViewById(R.id.ethernetBack);
		ehternetsure = (Button) findViewById(R.id.ehternetsure);
		
		ethernetBack.setOnClickListener(this);
		ehternetsure.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ehternetsure:
			// Saving needs both a core and previously read settings. Otherwise code 2 shows the
			// failure toast.
			if(StreamData.mDvrSettingCore != null&&tmpNetworkParmInfo != null){
				// The checkbox maps to 1 or 0. The trimmed field texts are sent even when DHCP is
				// on.
				tmpNetworkParmInfo.Dhcpenable0 = cbUseDhcp.isChecked()?1:0;
				tmpNetworkParmInfo.hostIp = ip.getText().toString().trim();
				tmpNetworkParmInfo.sub_mask = subnet.getText().toString().trim();
				tmpNetworkParmInfo.gate_way = gateway.getText().toString().trim();
				tmpNetworkParmInfo.dnsaddress = dns.getText().toString().trim();
				System.out.println(tmpNetworkParmInfo.Dhcpenable0+"+"+tmpNetworkParmInfo.hostIp+"+"+tmpNetworkParmInfo.sub_mask+"+"+tmpNetworkParmInfo.gate_way+"+"+tmpNetworkParmInfo.dnsaddress);
				progressDialog.show();
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						int ret;
						try {
							ret = StreamData.mDvrSettingCore.SetNetworkParmInfo(tmpNetworkParmInfo);
							System.out.println(ret+"结果");
							// A result above 0 sends code 1. Zero, a negative value or an
							// exception sends code 2.
							if(ret > 0){
								// 设置网络参数成功
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
			}else{
				handler.sendEmptyMessage(2);
			}
			break;
		case R.id.ethernetBack:
			finish();
			break;
		}
	}
	
	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread.
	 * Returning false lets Handler's own handleMessage run afterwards.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs first for every code, so each worker result ends the wait indicator.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
				case 1:
					// The positive choice reboots the device on a worker thread and reports 5 or
					// 6, and both close the screen. The negative choice only dismisses the dialog
					// and keeps the form open.
					new AlertDialog.Builder(AcEthernet.this).setTitle(R.string.Dia_title).setMessage(R.string.ethernetQ).setPositiveButton(R.string.ethernetRightNow, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							progressDialog.show();
							new Thread(new Runnable() {
								public void run() {
									Looper.prepare();
									if (StreamData.mDvrSettingCore != null) {
										int ret = StreamData.mDvrSettingCore.RebootDevice();
										if(ret > 0){
											handler.sendEmptyMessage(5);
										}else{
											handler.sendEmptyMessage(6);
										}
										System.out.println("reboot="+ret);
									}
								}
							}).start();
						}
					}).setNegativeButton(R.string.ehternetAfter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
					break;
				case 2:
					Toast.makeText(AcEthernet.this, R.string.ethernetFail, 300).show();
					break;
				case 3:
					// Only a value of exactly 1 checks the box. setChecked fires the listener
					// above when the state changes, so the fields enable or disable to match.
					if(tmpNetworkParmInfo.Dhcpenable0 == 1){
						cbUseDhcp.setChecked(true);
					}else{
						cbUseDhcp.setChecked(false);
					}
					ip.setText(tmpNetworkParmInfo.hostIp);
					subnet.setText(tmpNetworkParmInfo.sub_mask);
					gateway.setText(tmpNetworkParmInfo.gate_way);
					dns.setText(tmpNetworkParmInfo.dnsaddress);
					System.out.println(tmpNetworkParmInfo.dnsaddress+"fuck+"+tmpNetworkParmInfo.dnsaddress);
					break;
				case 4:
					Toast.makeText(AcEthernet.this, R.string.getDefault, 300).show();
					finish();
					break;
				case 5:
					Toast.makeText(AcEthernet.this, R.string.ethernetSuccess, 300).show();
					finish();
					break;
				case 6:
					Toast.makeText(AcEthernet.this, R.string.ehternetQFail, 300).show();
					finish();
					break;
			}
			return false;
		}
	});
}
