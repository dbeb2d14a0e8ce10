/*
 * Login screen with two tabs: the account tab signs in to a remote server and the device tab lists
 * locally saved devices. On the device tab the user can add or edit devices or search for them.
 * Login runs GetDataFromServer on a LoadThread, which fills StreamData.ServerDeviceList. MyHandler
 * then finishes the login on the main thread and opens AcLive4Preview. Screens share state through
 * static StreamData fields: UserDeviceList, searchlist, DeviceList and StreamParserType. The saved
 * device list is read in onCreate and written back in onDestroy.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.ReadRecord;
import com.FentaNor.Device.SaveRecord;
import com.Player.Source.TDeviceInfor;
import com.stream.HzxmSearchParser;
import com.stream.XmddnsParser;

import java.util.ArrayList;

public class AcLogin extends Activity
{
	private EditText txtUserName,txtPassword;
	private CheckBox cbRemember,cbNAT;
	private Button btnLogin,btnAdd,btnEdit,btnSearch;
	private TextView tvAccount,tvDevice;
	private LinearLayout llAccount;
	private RelativeLayout rlDevice;
	private ListView lvDevice;
	private ProgressDialog pdLoading;
	/**
	 * Result codes that LoadThread sends to MyHandler; LOAD_USERERROR stands for a server return
	 * of -2.
	 */
	private final int LOAD_OK = 0,LOAD_FAIL = 1,LOAD_USERERROR = 2;
	private DeviceAdapter adapter;
	private MyHandler handler;
	/**
	 * ADD_BY_DEVICE is the request code for AcDeviceInfo; EDIT_BY_DEVICE is also passed to the
	 * preview as the "islogin" extra after a server login.
	 */
	public static final int ADD_BY_DEVICE = 0,EDIT_BY_DEVICE = 100;
	private OptionInfo optionInfo;
	/**
	 * Request code for AcPassword; a cancelled result finishes this activity in onActivityResult.
	 */
	public static final int PASSWORD = 1024;
	public XmddnsParser mXmddnsParser = null;
	private ProgressDialog dialog;
	/**
	 * Tracks whether the device list is in edit state; flipped by each btnEdit click.
	 */
	private boolean isEdit = false;
	/**
	 * Set from the "isshow" intent extra; true makes InitView open on the device tab instead of
	 * the account tab.
	 */
	private boolean isshow;
	/**
	 * Codes sent from the search thread to SearchHandler.
	 */
	private final int SEARCH_SUCCESS = 456,SEARCH_FAIL = 789; 
	private SearchHandler searchHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		isshow = getIntent().getBooleanExtra("isshow", false);
		StreamData.InitAppData(this);
		// Must run before InitView, because the DeviceAdapter is built from
		// StreamData.UserDeviceList.
		StreamData.UserDeviceList =(ArrayList<DeviceInfo>) ReadRecord.readRecord(StreamData.DeviceXmlname);
		InitView();
		optionInfo = Option.Read( this);
		// When a password is configured, AcPassword is shown for result and its answer is handled
		// under PASSWORD in onActivityResult.
		if(optionInfo.IsPassword)
		{
			Intent intent = new Intent(this,AcPassword.class);
			intent.putExtra("password", optionInfo.Password);
			startActivityForResult(intent, PASSWORD);
		}
	}
	/**
	 * Finds the views and attaches one shared OnClick listener to them. It then picks the starting
	 * tab from isshow and calls ReadAccount last, so the fields it fills already exist.
	 */
	public void InitView()
	{
		OnClick onClick = new OnClick();
		searchHandler = new SearchHandler();
		txtUserName = (EditText)findViewById( R.id.txtUserName);
		txtPassword = (EditText)findViewById( R.id.txtPassword);
		cbRemember = (CheckBox)findViewById( R.id.cbRemeber);
		cbNAT = (CheckBox)findViewById( R.id.cbCross);
		btnLogin = (Button)findViewById( R.id.btnLogin);
		btnLogin.setOnClickListener( onClick);
		tvAccount = (TextView)findViewById( R.id.tvAccount);
		tvAccount.setOnClickListener( onClick);
		tvDevice = (TextView)findViewById( R.id.tvDevice);
		tvDevice.setOnClickListener( onClick);
		llAccount = (LinearLayout)findViewById( R.id.llAccount);
		rlDevice = (RelativeLayout)findViewById( R.id.rlDevice);
		handler = new MyHandler();
		btnAdd  = (Button)findViewById( R.id.btnAdd);
		btnAdd.setOnClickListener( onClick);
		btnEdit = (Button)findViewById( R.id.btnEdit);
		btnEdit.setOnClickListener( onClick);
		btnSearch = (Button)findViewById( R.id.btnSearch);
		btnSearch.setOnClickListener(onClick);
		lvDevice = (ListView)findViewById( R.id.lvDevice);
		adapter = new DeviceAdapter(StreamData.UserDeviceList,this);
		lvDevice.setAdapter( adapter);
		lvDevice.setOnItemClickListener(new OnItemClick());
		if(isshow)
		{
			SelectTab(R.id.tvDevice);
		}
		else
		{
			SelectTab(R.id.tvAccount);
		}
		ReadAccount();
	}
	
	/**
	 * Shows a cancelable progress dialog and runs search on a SearchThread; SearchHandler
	 * dismisses the dialog once a result message arrives.
	 */
	private void startSearch()
	{
		dialog = new ProgressDialog(this);
		dialog.setIcon(R.drawable.ic_action_search);
		dialog.setTitle(getString(R.string.search_Device));
		dialog.setCancelable(true);
		dialog.setMessage(getString(R.string.search_list));
		dialog.show();
		new SearchThread().start();
	}

	/**
	 * Runs on SearchThread and is synchronized on the activity, so a second search waits instead
	 * of interleaving on searchlist. GetDeviceFromServer returns a device count, and GetNextDevice
	 * is called exactly that many times. Each device becomes a BeasSearch with user name "admin",
	 * not yet added. For example, ret = 3 yields three entries and SEARCH_SUCCESS, while ret <= 0
	 * leaves searchlist empty and sends SEARCH_FAIL. Cleanup runs on both paths.
	 */
	private synchronized void search()
	{
			HzxmSearchParser SearchParser = new HzxmSearchParser();
			int ret = SearchParser.GetDeviceFromServer();
			// Cleared before the count is checked, so a failed search leaves no entries from an
			// earlier one.
			StreamData.searchlist.clear();
			System.out.println("搜索结果"+ret);
			if (ret > 0) {
				for (int i = 0; i < ret; i++) {
					TDeviceInfor myTDeviceInfor = SearchParser
							.GetNextDevice();
					BeasSearch beasSearch =  new BeasSearch();
					beasSearch.setDeviceSeries(myTDeviceInfor.DeviceSeries);
					beasSearch.setUserName("admin");
					beasSearch.setDeviceRemoteIP(myTDeviceInfor.DeviceRemoteIP);
					beasSearch.setAdd(false);
					StreamData.searchlist.add(beasSearch);
					System.out.println("GetDeviceFromServer"
							+ myTDeviceInfor.DeviceSeries + " "
							+ myTDeviceInfor.DeviceRemoteIP + " port:"
							+ myTDeviceInfor.TcpPort+myTDeviceInfor.UserName
							);
				}
				for (int i = 0; i < StreamData.searchlist.size(); i++) {
					Log.d("SearchList", "is:" + StreamData.searchlist.get(i).getDeviceSeries());
				}
				searchHandler.sendEmptyMessage(SEARCH_SUCCESS);
				SearchParser.Cleanup();
			} else {
				SearchParser.Cleanup();
				searchHandler.sendEmptyMessage(SEARCH_FAIL);
			}
	}
	
	
	/**
	 * Any id other than the two tab views leaves the layout unchanged.
	 */
	public void SelectTab(int tab)
	{
		if(tab==R.id.tvAccount)
		{
			tvAccount.setBackgroundResource(R.drawable.tab_selected);
			tvDevice.setBackgroundDrawable( null);
			llAccount.setVisibility(View.VISIBLE);
			rlDevice.setVisibility( View.GONE);
		}
		else if(tab==R.id.tvDevice)
		{
			tvAccount.setBackgroundDrawable( null);
			tvDevice.setBackgroundResource( R.drawable.tab_selected);
			llAccount.setVisibility( View.GONE);
			rlDevice.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * Writes to the private "Account" preferences. The password is kept only while Remember is
	 * checked and is otherwise removed. commit writes synchronously before returning.
	 */
	public void SaveAccount()
	{
		SharedPreferences pref = getSharedPreferences("Account",MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("UserName", txtUserName.getEditableText().toString().trim());
		if(cbRemember.isChecked())
		{
			e.putString("Password", txtPassword.getEditableText().toString().trim());
		}
		else
		{
			e.remove("Password");
		}
		e.putBoolean("NAT", cbNAT.isChecked());
		e.putBoolean("Remember", cbRemember.isChecked());
		e.commit();
	}
	
	/**
	 * Defaults are an empty user name, NAT on and Remember off. The password field is cleared
	 * again whenever Remember is off, even if a stored value was loaded.
	 */
	public void ReadAccount()
	{
		SharedPreferences pref = getSharedPreferences("Account",MODE_PRIVATE);
		txtUserName.setText(pref.getString("UserName", ""));
		txtPassword.setText(pref.getString("Password", ""));
		cbNAT.setChecked(pref.getBoolean("NAT", true));
		cbRemember.setChecked(pref.getBoolean("Remember", false));
		if(!cbRemember.isChecked())
		{
			txtPassword.setText("");
		}
	}
	
	/**
	 * Performs the server login off the main thread and maps the return value: above zero is
	 * LOAD_OK, -2 is LOAD_USERERROR, and anything else is LOAD_FAIL. A server that reports 0
	 * devices therefore counts as a failed login.
	 */
	public class LoadThread extends Thread
	{
		String userName,password;
		public LoadThread(String userName,String password)
		{
			this.userName=userName;
			this.password=password;
		}
		@Override
		public void run()
		{
			super.run();
			boolean isNat = cbNAT.isChecked();
			int ret = GetDataFromServer(userName, password, isNat);
			if(ret>0)
			{
				handler.sendEmptyMessage( LOAD_OK);
			}
			else if(ret==-2)
			{
				handler.sendEmptyMessage( LOAD_USERERROR);
			}
			else 
			{
				handler.sendEmptyMessage( LOAD_FAIL);

			}
		}
		
	}
	
	/**
	 * The progress dialog is not cancelable because only MyHandler dismisses it. The account,
	 * trimmed the same way as the values sent, is saved right after the thread starts.
	 */
	public void Login()
	{
		if(CheckInput())
		{
			pdLoading = new ProgressDialog(this);
			pdLoading.setTitle( R.string.load_title);
			pdLoading.setMessage( getString( R.string.load_message));
			pdLoading.setCancelable( false);
			pdLoading.show();
			new LoadThread(txtUserName.getEditableText().toString().trim(), 
					txtPassword.getEditableText().toString().trim()).start();
			SaveAccount();
		}
	}
	
	/**
	 * Only the user name is required; an empty password passes.
	 */
	public boolean CheckInput()
	{
		boolean flag = false;
		if(txtUserName.getEditableText().toString().trim().equals( ""))
		{
			Toast.makeText(this, R.string.input_user,Toast.LENGTH_SHORT).show();
		}
		else
		{
			flag = true;
		}
		return flag;
	}
	
	public boolean GetDataFromServer1(String userName,String password,boolean isNat)
	{
		StreamData.DeviceList.clear();
		DeviceInfo info=new DeviceInfo();
		info.ShowName="abc";
		info.Series="2343";
		info.isCustom=false;
		info.MaxChannel="16";
		StreamData.DeviceList.add(info);
		return true;
	}
	
	/**
	 * 从我的媒体平台上获取设备
	 */
	public int GetDataFromServer(String userName,String password,boolean isNat)
	{
		System.out.println("帐号："+userName);
		// Cleared first so the list holds only devices from this login.
		StreamData.ServerDeviceList.clear();
		mXmddnsParser = new XmddnsParser();
		mXmddnsParser.Prepare("xmeye.net", 15010, userName, password);
				// A positive ret is the number of devices, and GetNextDevice is called once for
				// each. Zero or a negative value skips the loop and is returned to LoadThread as
				// is.
				int ret = mXmddnsParser.GetDeviceFromServer();
				if (ret > 0) {
					for (int i = 0; i < ret; i++) {
					TDeviceInfor myTDeviceInfor = mXmddnsParser
							.GetNextDevice();
					DeviceInfo info =  DeviceInfo.GetDeviceInfo(myTDeviceInfor, isNat);
					// Every device fetched from the server gets MaxChannel "1", whatever
					// GetDeviceInfo set.
					info.MaxChannel = "1";
					StreamData.ServerDeviceList.add(info);
					System.out.println("设备序列号:"+myTDeviceInfor.DeviceSeries+",设备远程IP:"+
							myTDeviceInfor.DeviceRemoteIP+",用户名:"+myTDeviceInfor.UserName+
							"MacChannel--->");
				}
				}
				System.out.println("返回值："+ret);
				 mXmddnsParser.Cleanup();
				 // The parser is cleaned up and released on every path before ret is returned.
				 mXmddnsParser = null;
				 return ret;
	}
	/**
	 * Back is consumed and shows the exit confirmation instead of closing the activity; all other
	 * keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			ExitDialog();
			flag = true;
		}
		else
		{
			flag = super.onKeyDown( keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Confirming ends the whole process through killProcess, and the negative button only closes
	 * the dialog.
	 */
	protected void ExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage( getResources().getString( R.string.ExitMessage));
		builder.setTitle(	getResources().getString( R.string.message));
		builder.setPositiveButton( getResources().getString( R.string.Okao) , new DialogInterface.OnClickListener()
		{		
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton( getResources().getString( R.string.Cancel) , null);
		builder.create().show();
	}
	
	/**
	 * Created in InitView on the main thread, so it runs there. pdLoading is set because Login
	 * shows it before starting LoadThread. On success the parser type follows the NAT checkbox,
	 * and the server list becomes StreamData.DeviceList. The preview then opens without autoplay
	 * and with "play4" set, and this activity finishes.
	 */
	public class MyHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			pdLoading.dismiss();
			if(msg.what == LOAD_FAIL)
			{
				Toast.makeText(AcLogin.this, R.string.loginfail, Toast.LENGTH_SHORT).show();
			}
			else if(msg.what == LOAD_USERERROR)
			{
				Toast.makeText(AcLogin.this, R.string.usererro, Toast.LENGTH_SHORT).show();
			}
			else
			{
				if(cbNAT.isChecked())
				{
					StreamData.StreamParserType = StreamData.HZXMNAT;	//穿透
				}
				else
				{
					StreamData.StreamParserType = StreamData.HZXM;
				}
				// Plain reference assignment: DeviceList and ServerDeviceList now name the same
				// list object.
				StreamData.DeviceList = StreamData.ServerDeviceList;
				
				final Intent intent = new Intent(AcLogin.this,AcLive4Preview.class);
				intent.putExtra("isAutoPlay", false);
				intent.putExtra("play4", true);
				intent.putExtra("islogin",EDIT_BY_DEVICE);
				startActivity(intent);
				AcLogin.this.finish();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the device list after any returned screen, so edits made there show up.
		adapter.notifyDataSetChanged();
		if(requestCode==ADD_BY_DEVICE&&resultCode==RESULT_OK)
		{
			adapter.notifyDataSetChanged();
		}
		else if(requestCode == PASSWORD)
		{
			if(resultCode==RESULT_OK)
			{
				System.out.println("正常播放");
			}
			else if(resultCode ==RESULT_CANCELED)
			{
				System.out.println("退出程序");
				finish();
			}
		}
		else if(requestCode == 123)
		{
			if(resultCode==RESULT_OK)
			{
				int position = data.getIntExtra("selectPosition", 0);
				System.out.println("选中播放的位置"+position);
				if(StreamData.UserDeviceList.get(position).isNAT)
				{
					Log.e("StreamData.StreamParserType", "StreamData.HZXMNAT");
					StreamData.StreamParserType = StreamData.HZXMNAT;
				}
				else
				{
					Log.e("StreamData.StreamParserType", "StreamData.HZXM");
					StreamData.StreamParserType = StreamData.HZXM;
				}
				StreamData.DeviceList = StreamData.UserDeviceList;
				final Intent intent = new Intent(AcLogin.this,AcLive4Preview.class);
				intent.putExtra("isAutoPlay", true);
				intent.putExtra("index", position);
				startActivity(intent);
				finish();
			}
		}
	}
	
	private class SearchThread extends Thread
	{
		@Override
		public void run() {
			super.run();
			search();
		}
	}
	/**
	 * Runs on the main thread. It dismisses the search dialog and then either opens AcSearch_new
	 * for request code 123 or shows a toast when nothing was found or the search failed.
	 */
	private class SearchHandler extends Handler{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SEARCH_SUCCESS:
				dialog.dismiss();
				if(StreamData.searchlist.size() ==0)
				{
					Toast.makeText(AcLogin.this, R.string.not_found_record, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent = new Intent(AcLogin.this,AcSearch_new.class);
					startActivityForResult(intent, 123);
				}
				break;
			case SEARCH_FAIL:
				dialog.dismiss();
				Toast.makeText(AcLogin.this, R.string.not_search, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
		
	/**
	 * Counterpart of the reads in onCreate and ReadAccount: the account fields and UserDeviceList
	 * are written back here.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SaveAccount();
		SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
	}
	
	/**
	 * Routes every clickable view to its action; btnEdit toggles the adapter between edit and
	 * finished states and swaps its label to match.
	 */
	public class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnLogin:
				Login();
				break;
			case R.id.tvAccount:
				SelectTab( v.getId());
				break;
			case R.id.tvDevice:
				SelectTab( v.getId());
				break;
			case R.id.btnAdd:
				Intent i = new Intent(AcLogin.this,AcDeviceInfo.class);
				startActivityForResult(i, ADD_BY_DEVICE);
				break;
			case R.id.btnSearch:
				startSearch();
				break;
			case R.id.btnEdit:
				if(isEdit)
				{
					adapter.ShowFinishState();
					btnEdit.setText( R.string.edit);
					isEdit = false;
				}
				else
				{
					adapter.ShowEditState();
					btnEdit.setText( R.string.finish);
					isEdit = true;
				}
			}
		}
	}
	

	/**
	 * The tapped position indexes StreamData.UserDeviceList. That device's isNAT flag picks the
	 * parser type, and the user list becomes StreamData.DeviceList. The preview then starts with
	 * autoplay at that index, and this activity finishes.
	 */
	class OnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(StreamData.UserDeviceList.get(position).isNAT)
			{
				Log.e("StreamData.StreamParserType", "StreamData.HZXMNAT");
				StreamData.StreamParserType = StreamData.HZXMNAT;
			}
			else
			{
				Log.e("StreamData.StreamParserType", "StreamData.HZXM");
				StreamData.StreamParserType = StreamData.HZXM;
			}
			StreamData.DeviceList = StreamData.UserDeviceList;
			final Intent intent = new Intent(AcLogin.this,AcLive4Preview.class);
			intent.putExtra("isAutoPlay", true);
			intent.putExtra("index", position);
			startActivity(intent);
			AcLogin.this.finish();
		
		}
		
	}
}
