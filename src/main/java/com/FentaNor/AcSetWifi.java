/*
 * Lets the user view, edit and save a remote device's Wi-Fi settings, and pick a network from a
 * scan the device runs. Each call to the shared device settings object runs on a new worker
 * thread, which shows the progress dialog and posts a numbered message. The handler dismisses the
 * dialog and applies the result to the views on the thread that built the handler. The Wi-Fi
 * record read at startup is shared state: scan picks write into it, the save button copies the
 * form into it, and saving is refused while it is null.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TWifiParmInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcSetWifi extends Activity implements View.OnClickListener {

	private Button sure, cancel, search;
	private EditText ip, submask, defaultGate, ssid, password;
	private CheckBox open, dhcpOpenCb;
	private Spinner spinner;
	private ListView listView;
	/**
	 * Wi-Fi record read from the device, assigned on a worker thread and read on the UI thread
	 * after message 6; it stays null until that read succeeds.
	 */
	private TWifiParmInfo tmpWifiParmInfo;
	private ProgressDialog progressDialog;
	/**
	 * Index into StreamData.UserDeviceList, taken from the launching intent in onCreate.
	 */
	private int devicePosition = -1;
	/**
	 * Scan rows, one map per network with keys SSID, AUTH, ENC and SINGLE (the signal value); the
	 * list adapter reads it directly.
	 */
	private List<Map<String, String>> result = new ArrayList<Map<String, String>>();
	private BaseAdapter adapter;

	/**
	 * Built while the activity is constructed, so it is bound to the main looper and every case
	 * below runs on the UI thread. Codes: 1 scan done, 2 scan empty, 3 no settings object, 4 and 5
	 * save result, 6 and 7 default read result.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				result.clear();
				// arg1 is the network count from GetSearchWifiList; each pass pulls the next entry
				// and skips null ones. For example, a count of 3 with one null entry leaves two
				// rows.
				for (int i = 0; i < msg.arg1; i++) {
					TWifiParmInfo scanWifiParmInfo = StreamData.mDvrSettingCore
							.GetNextWifi();
					if (scanWifiParmInfo != null) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("SSID", scanWifiParmInfo.SSID);
						map.put("AUTH", scanWifiParmInfo.Auth);
						map.put("ENC", scanWifiParmInfo.EncryType);
						map.put("SINGLE", scanWifiParmInfo.RSSI);
						result.add(map);
						System.out.println("SSID  "
								+ scanWifiParmInfo.GateWay + " 认证:"
								+ scanWifiParmInfo.Submask + " 加密类型:"
								+ "***" + "++"
								+ scanWifiParmInfo.HostIp);
					}
				}
				// A new adapter is built for each scan and inflates a fresh row per call, reading
				// straight from result by position.
				adapter = new BaseAdapter() {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = getLayoutInflater().inflate(
								R.layout.wifi_list_item, null);
						TextView ssid = (TextView) view
								.findViewById(R.id.wifi_item_ssid);
						TextView auth = (TextView) view
								.findViewById(R.id.wifi_item_auth);
						TextView signal = (TextView) view
								.findViewById(R.id.wifi_item_single);
						ssid.setText(result.get(position).get("SSID"));
						auth.setText(result.get(position).get("AUTH"));
						signal.setText(result.get(position).get("SINGLE"));
						return view;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						// Returns the index, not the row map, so callers must look the row up in
						// result themselves.
						return position;
					}

					@Override
					public int getCount() {
						return result.size();
					}
				};
				listView.setAdapter(adapter);
				// A pick copies the SSID into the form and the auth and encryption type into the
				// shared record. setWifiParmInfo does not overwrite those two fields, so they
				// carry into the next save.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ssid.setText(result.get(position).get("SSID"));
						if (tmpWifiParmInfo != null) {// null: the DVR's Wi-Fi was not read, nothing is saved
							tmpWifiParmInfo.Auth = result.get(position).get("AUTH");
							tmpWifiParmInfo.EncryType = result.get(position).get("ENC");
						}
						// The spinner only ever holds one entry, the chosen network's encryption
						// type, so it shows that value and offers no choice.
						String[] encryTypes = new String[1];
						encryTypes[0] = result.get(position).get("ENC");
						ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
								AcSetWifi.this,
								R.layout.myspinner, encryTypes);
						dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(dAdapter);
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
							}

							public void onNothingSelected(AdapterView<?> parent) {
							}

						});
						spinner.setSelection(0);

					}
				});
				break;
			case 2:
				Toast.makeText(AcSetWifi.this, R.string.noData, 300).show();
				break;
			case 3:
				Toast.makeText(AcSetWifi.this, R.string.initFail, 300).show();
				break;
			// Save accepted: close the screen after the toast.
			case 4:
				Toast.makeText(AcSetWifi.this, R.string.ethernetSuccess, 300)
						.show();
				finish();
				break;
			case 5:
				Toast.makeText(AcSetWifi.this, R.string.ethernetFail, 300)
						.show();
				break;
			case 6:// 读取默认Wifi成功
				ssid.setText(tmpWifiParmInfo.SSID);
				password.setText(tmpWifiParmInfo.Keys);
				ip.setText(tmpWifiParmInfo.HostIp);
				submask.setText(tmpWifiParmInfo.Submask);
				// Calling setChecked runs the listeners from initComponent only when the state
				// really changes. Because the DHCP box is set after the Wi-Fi box, Wi-Fi on plus
				// DHCP on ends with IP, mask and gateway disabled.
				if (tmpWifiParmInfo.enable == 1) {
					open.setChecked(true);
				} else {
					open.setChecked(false);
				}
				if (tmpWifiParmInfo.Dhcpenable2==1) {//是否自动获取IP
					dhcpOpenCb.setChecked(true);
				} else {
					dhcpOpenCb.setChecked(false);
				}
				defaultGate.setText(tmpWifiParmInfo.GateWay);
				// Same single-entry spinner as after a scan pick, here filled from the record's
				// own encryption type.
				String[] encryTypes = new String[1];
				encryTypes[0] = tmpWifiParmInfo.EncryType;
				ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
						AcSetWifi.this, R.layout.myspinner,
						encryTypes);
				dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(dAdapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
				spinner.setSelection(0);
				System.out.println(tmpWifiParmInfo.SSID + "+ssid;;;"
						+ tmpWifiParmInfo.Auth + "+auth;;;"
						+ tmpWifiParmInfo.HostIp + "+ip;;;" + "***"
						+ "+password;;;;" + tmpWifiParmInfo.Submask + "+submask;;;"
						+ tmpWifiParmInfo.GateWay + "+gateway;;;"
						+ tmpWifiParmInfo.EncryType);
				break;
			case 7:// 读取默认Wifi失败
				Toast.makeText(AcSetWifi.this, R.string.getDefault, 300).show();
				break;
			default:
				break;

			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acsetwifi);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.wait_list));
		// getExtras() must not be null and must carry devicePosition, or this throws. The position
		// then selects the device used below.
		devicePosition = getIntent().getExtras().getInt("devicePosition");
		System.out.println("----------------------" + devicePosition);
		// The settings object is shared through StreamData and created only if none exists, so an
		// existing one keeps the device it was opened with. The port string must parse as an int,
		// or parseInt throws.
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(
					StreamData.UserDeviceList.get(devicePosition).getSe(),
					Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()),
					StreamData.UserDeviceList.get(devicePosition).getUn(),
					StreamData.UserDeviceList.get(devicePosition).getPw(), 0);

		}
		// The views must exist before the handler's case 6 fills them, and progressDialog must
		// exist before any message arrives, because the handler dismisses it.
		initComponent();
		getDefaultWifi();

	}

	/**
	 * With no settings object, nothing is read and no message is sent, so tmpWifiParmInfo stays
	 * null and saving shows initFail.
	 */
	public void getDefaultWifi() {
		if (StreamData.mDvrSettingCore != null) {
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					tmpWifiParmInfo = StreamData.mDvrSettingCore.GetDefaultWifi();
					if (tmpWifiParmInfo !=null) {
						handler.sendEmptyMessage(6);
					}else {
						handler.sendEmptyMessage(7);
					}
				}
			}).start();
		}
		System.out.println("fuck");
	}

	/**
	 * 初始化页面组件
	 */
	public void initComponent() {
		sure = (Button) findViewById(R.id.wifisure);
		cancel = (Button) findViewById(R.id.wifiBack);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.wifiSearchList);
		search = (Button) findViewById(R.id.wifiSearchButtom);
		open = (CheckBox) findViewById(R.id.wifiOpenCb);
		dhcpOpenCb = (CheckBox) findViewById(R.id.dhcpOpenCb);
		ssid = (EditText) findViewById(R.id.wifiSSIDEd);
		password = (EditText) findViewById(R.id.wifiPasswordEd);
		ip = (EditText) findViewById(R.id.wifiIPEd);
		submask = (EditText) findViewById(R.id.wifiSubEd);
		defaultGate = (EditText) findViewById(R.id.wifiDefaultGateEd);
		spinner = (Spinner) findViewById(R.id.wifiEncode);
		search.setOnClickListener(this);
		// Turning Wi-Fi off greys out the password and address fields. Turning it on enables them
		// all again, whatever the DHCP box says.
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					password.setEnabled(true);
					ip.setEnabled(true);
					submask.setEnabled(true);
					defaultGate.setEnabled(true);
				} else {
					password.setEnabled(false);
					ip.setEnabled(false);
					submask.setEnabled(false);
					defaultGate.setEnabled(false);
				}
			}
		});
		// DHCP on means the device picks its own address, so the manual IP, mask and gateway
		// fields are disabled.
		dhcpOpenCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ip.setEnabled(false);
							submask.setEnabled(false);
							defaultGate.setEnabled(false);
						} else {
							ip.setEnabled(true);
							submask.setEnabled(true);
							defaultGate.setEnabled(true);
						}
					}
				});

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
		switch (v.getId()) {
		case R.id.wifiSearchButtom:// 搜索Wifi
			progressDialog.show();
			new Thread(new Runnable() {

				public void run() {
					Looper.prepare();
					WifiSearch();
				}
			}).start();
			break;
		// Saving needs both the settings object and a record read from the device. Otherwise it
		// only shows initFail.
		case R.id.wifisure:// 保存当前配置

			if (StreamData.mDvrSettingCore != null && tmpWifiParmInfo != null) {
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						setWifiParmInfo();
						// Any result above zero counts as success (message 4). Zero or negative
						// gives message 5.
						int ret = StreamData.mDvrSettingCore
								.SetDefaultWifi(tmpWifiParmInfo);
						System.out.println(ret + "结果");
						if (ret > 0) {
							handler.sendEmptyMessage(4);
						} else {
							handler.sendEmptyMessage(5);
						}
					}
				}).start();

			} else {
				Toast.makeText(this, R.string.initFail, 300).show();
			}
			break;
		case R.id.wifiBack: {
			finish();
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the trimmed form text and both checkbox states into the shared record as 1 or 0,
	 * leaving Auth and EncryType as they were last set by the read or a scan pick.
	 */
	public void setWifiParmInfo() {
		tmpWifiParmInfo.SSID = ssid.getText().toString().trim();
		tmpWifiParmInfo.Keys = password.getText().toString().trim();
		tmpWifiParmInfo.HostIp = ip.getText().toString().trim();
		tmpWifiParmInfo.Submask = submask.getText().toString().trim();
		tmpWifiParmInfo.GateWay = defaultGate.getText().toString().trim();
		tmpWifiParmInfo.enable = open.isChecked() ? 1 : 0;
		tmpWifiParmInfo.Dhcpenable2 = dhcpOpenCb.isChecked() ? 1 : 0;
		// KeyType is always sent as 1, whatever the form shows.
		tmpWifiParmInfo.KeyType = 1;
		System.out.println(tmpWifiParmInfo.SSID + ">>>" + "***"
				+ ">>" + tmpWifiParmInfo.enable);
	}

	/**
	 * Runs on the search worker thread. It posts code 1 with the positive count, 2 when the count
	 * is zero or below, and 3 when no settings object exists.
	 */
	private void WifiSearch() {
		if (tmpWifiParmInfo!=null) {
			System.out.println("IP地址  " + tmpWifiParmInfo.HostIp + " 网关:"
					+ tmpWifiParmInfo.GateWay + " 子网掩码:"
					+ tmpWifiParmInfo.Submask);

		}
		if (StreamData.mDvrSettingCore != null) {
			int ret = StreamData.mDvrSettingCore.GetSearchWifiList();
			if (ret > 0) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = ret;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as handled. Every other key goes to the
		// default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回
		{
			finish();
		}
			break;
		default: {
			ret = super.onKeyDown(keyCode, event);
		}
			break;
		}
		return ret;
	}

}
