/*
 * Android screen for adding a device entry to the shared StreamData.UserDeviceList, or viewing and
 * editing an existing one, and saving the whole list as XML through SaveRecord. onCreate reads
 * intent extras and loads the working fields, either from a list entry or from StreamData
 * defaults, then wires the buttons. It can also pre-fill the form from a StreamData.searchlist
 * entry chosen by a "position" extra that contains "#". A spinner switches between series mode
 * (port row hidden, port stored as "-1", NAT checked) and address mode (port shown, NAT
 * unchecked), and Save validates the form before inserting or replacing the entry.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

public class AcDeviceInfo extends Activity{
	/**
	 * ACTION_ADD_DEVICE is the default for the "Param" extra; any other value is used as an index
	 * into StreamData.UserDeviceList.
	 */
	public static final int ACTION_ADD_DEVICE = -1, ACTION_MODIFY_DEVICE = -2;
	/**
	 * Either ACTION_ADD_DEVICE or a list index; readSettings, setViews and Save all branch on it.
	 */
	public  int ActionOrIndex;
	/**
	 * Working copies of the form values: readSettings loads them, setSettings pushes them into the
	 * views, and Save reads them back from the views.
	 */
	public String mSeries, mPort, mUserID, mPassword, mShowName, mMaxChannel;
	public boolean isNat;
	private EditText txtSeries, mPortET, mUserIDET, mPasswordET, mShowNameET, mMaxChannelET;
	private TextView tvnumber;
	private TableRow trport;
	private CheckBox cbNat;
	private ImageButton btnCode;
	public boolean isAddByDevice;
	private Button BtnEdit, BtnOk, BtnCancel;
	private Spinner spinner;
	private boolean isModify;
	private static final String[] model={"P2P Cloud","IP/Domain"};
	private ArrayAdapter<String> mAdapter;
	/**
	 * True while the spinner is on position 1; Save uses it to decide whether the port comes from
	 * the field or is forced to "-1".
	 */
	private boolean isIpDomain=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_device_info);
		// In modify mode initViews disables the spinner, and the spinner listener may move to
		// position 1 for entries that have a real port.
		isModify = getIntent().getBooleanExtra("ismodle",false);
		initViews();
		// Attached only after initViews, because the spinner is looked up there and onItemSelected
		// reads mPort, which readSettings fills.
		spinner.setOnItemSelectedListener(new OnClickSpinner());
		initValues();
	}
	private String index = "0";
	private boolean issearch;
	private void initViews() {
		// Both extras must be read before readSettings, which picks its source from isAddByDevice
		// and uses ActionOrIndex as the list index.
		isAddByDevice = getIntent().getBooleanExtra("isAddByDevice", false);
		ActionOrIndex = getIntent().getIntExtra("Param", ACTION_ADD_DEVICE);
		txtSeries = (EditText)findViewById(R.id.txtSeries);
		mPortET = (EditText)findViewById(R.id.port);
		mUserIDET = (EditText)findViewById(R.id.userid);
		mPasswordET = (EditText)findViewById(R.id.password);
		mShowNameET = (EditText)findViewById(R.id.descriptions);
		mMaxChannelET = (EditText)findViewById(R.id.maxchannel);
		cbNat = (CheckBox)findViewById(R.id.cbNat);
		trport = (TableRow)findViewById(R.id.trport);
		tvnumber = (TextView)findViewById(R.id.tvnumber);
		// Must run before setViews, which calls setSettings in edit mode and needs the fields
		// already loaded.
		readSettings();
		BtnEdit = (Button)findViewById(R.id.edit);
		BtnOk = (Button)findViewById(R.id.back);
		BtnCancel = (Button)findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.BackBtnText);
		btnCode = (ImageButton) findViewById(R.id.btnCode);
		spinner = (Spinner) findViewById(R.id.spinner);
		mAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,model);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setVisibility(View.VISIBLE);
		spinner.setEnabled(!isModify);
		setViews();

		// The adapter is set after setViews, so the first selection event reaches onItemSelected
		// only once the fields hold their values.
		spinner.setAdapter(mAdapter);
	}
	private int searchPosition = -1;
	private void initValues() {
		// Expected as "N#..." where N indexes StreamData.searchlist; for example "3#x" gives
		// searchPosition 3. It is null when the extra is absent, and the OK button checks for that
		// case.
		index = getIntent().getStringExtra("position");
		issearch = getIntent().getBooleanExtra("issearch", false);
		boolean fromSearch = false;
		if(index != null){
			fromSearch = index.contains("#");
		}
		if(fromSearch){
			System.out.println("-------------隐藏搜索按钮");
			// A search origin with issearch set forces series mode and locks the spinner.
			if(issearch){
				spinner.setSelection(0);
				spinner.setEnabled(!issearch);
			}
			String[] indexAll = index.split("#");
			searchPosition = Integer.parseInt(indexAll[0]);
			BeasSearch bean = StreamData.searchlist.get(searchPosition);
			// The series is copied into both the series field and the show-name field, together
			// with the search entry's user name.
			DeviceInfo dInfo = new DeviceInfo();
			dInfo.setSe(bean.getDeviceSeries());
			dInfo.SetUn(bean.getUserName());
			dInfo.setSn(bean.getDeviceSeries());
			txtSeries.setText(dInfo.getSe());
			mShowNameET.setText(dInfo.getSe());
			mUserIDET.setText(dInfo.getUn());
		}
	}
	private class OnClickSpinner implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is series mode; an empty mPort is turned into "-1" first so that parseInt
			// does not throw on empty text.
			if(position==0){
				trport.setVisibility(View.GONE);
				tvnumber.setText(getString(R.string.series));
				cbNat.setChecked(true);
				isIpDomain = false;
				Log.d("cbNat", "cbNat~~~"+cbNat.isChecked());
				if(mPort.length()==0){
					mPort="-1";
				}
				// In modify mode, a stored port other than -1 marks an address entry. For example,
				// mPort "8000" switches the view to address mode and selects position 1, which
				// calls this listener again with position 1.
				if(Integer.parseInt(mPort)!=-1&&isModify){
					trport.setVisibility(View.VISIBLE);
					tvnumber.setText(getString(R.string.address));
					cbNat.setChecked(false);
					isIpDomain = true;
					spinner.setSelection(1);
				}
			}else if(position==1){
				trport.setVisibility(View.VISIBLE);
				tvnumber.setText(getString(R.string.address));
				cbNat.setChecked(false);
				isIpDomain = true;
				Log.d("cbNat", "cbNat~~~"+cbNat.isChecked());
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	/**
	 * From a list entry, a null or empty port becomes "-1" and isNat is copied over. From
	 * StreamData defaults, isNat keeps its current value.
	 */
	private void readSettings() {
		if(isAddByDevice) {
			DeviceInfo info = StreamData.UserDeviceList.get(ActionOrIndex);
			mSeries = info.Series;
			if(info.Port==null){
				mPort = "-1";
			}else{
				if(info.Port.length() ==0){
					mPort = "-1";
				}else{
					mPort = info.Port;
				}
			}
			mUserID = info.UserName;
			mPassword = info.Password;
			mShowName = info.ShowName;
			mMaxChannel = info.MaxChannel;
			isNat = info.isNAT;
		} else {
			mSeries = StreamData.ADDRESS.trim();
			mPort = StreamData.PORT;
			mUserID = StreamData.USERID;
			mPassword = StreamData.PASSWORD;
			mShowName = StreamData.SHOWNAME;
			mMaxChannel = StreamData.MaxChannel;
		}
	}
	/**
	 * Used on entering edit mode, and again when Cancel is pressed during an edit, so that unsaved
	 * changes in the views are discarded.
	 */
	private void setSettings() {
		txtSeries.setText(mSeries);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		mMaxChannelET.setText(mMaxChannel);
		cbNat.setChecked(isNat);
	}
	/**
	 * Add mode shows OK and hides Edit. Edit mode shows the loaded values read-only with Edit
	 * visible. Pressing Edit unlocks the fields, binds OK to ReadWriteListener and rebinds Cancel
	 * to revert.
	 */
	private void setViews() {
		if(ActionOrIndex == ACTION_ADD_DEVICE) {
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		}
		else {
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}
		BtnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditReadWrite();

				BtnEdit.setVisibility(View.GONE);
				BtnCancel.setText(R.string.Cancel);
				BtnCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setSettings();
						setEditReadOnly();
						BtnEdit.setVisibility(View.VISIBLE);
						BtnCancel.setText(R.string.BackBtnText);
						BtnCancel.setOnClickListener(new CancelListener());
						BtnOk.setVisibility(View.GONE);
					}
				});

				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());
			}
		});

		// Used until Edit replaces it. After a successful save, a search-origin index finishes
		// with no result and a missing index finishes with RESULT_OK; an index without "#" leaves
		// the screen open.
		BtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isCheck = Save();
				if(index!=null){
					if(index.contains("#")){
						if(isCheck){
							finish();
						}
					}
				}else{
					if(isCheck){
						setResult(RESULT_OK);
						finish();
					}
				}
			}
		});
		
		BtnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcDeviceInfo.this, AcCode.class);
				// Request code 0; onActivityResult does not check the request code.
				startActivityForResult(intent,0);
			}
		});
	}
	/**
	 * Back closes the screen without saving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Removes cursor and focus from every field so the values cannot be typed into; the NAT box is
	 * disabled as well.
	 */
	private void setEditReadOnly() {
		txtSeries.setCursorVisible(false);
		txtSeries.setFocusable(false);
		txtSeries.setFocusableInTouchMode(false);
		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);
		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);
		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);
		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);
		mMaxChannelET.setCursorVisible(false);
		mMaxChannelET.setFocusable(false);
		mMaxChannelET.setFocusableInTouchMode(false);
		cbNat.setEnabled(false);
	}
	private void setEditReadWrite() {
		txtSeries.setCursorVisible(true);
		txtSeries.setFocusable(true);
		txtSeries.setFocusableInTouchMode(true);
		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);
		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);
		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);
		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		mMaxChannelET.setCursorVisible(true);
		mMaxChannelET.setFocusable(true);
		mMaxChannelET.setFocusableInTouchMode(true);
		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		// Focus goes to the show-name field once editing starts.
		mShowNameET.requestFocus();
		cbNat.setEnabled(true);
	}
	
	/**
	 * Save during an edit. On success the screen goes back to read-only, with Edit visible and
	 * Cancel closing again. On failure the screen stays editable and the dialog is already shown.
	 */
	class ReadWriteListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			boolean isCheck = Save();
			if(isCheck) {
				BtnEdit.setVisibility(View.VISIBLE);
				BtnCancel.setText(R.string.BackBtnText);
				BtnCancel.setOnClickListener(new CancelListener());
	
				BtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			}
		}
	}
	
	class CancelListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
	}
	
	/**
	 * Validates in this order: show name not blank, series not empty, port not empty in address
	 * mode, and max channel not empty and an integer from 1 to 32. The first failure shows a
	 * dialog, focuses the field and returns false. True is returned only after the list is updated
	 * and written to XML.
	 */
	private boolean Save() {
		boolean CanSave = true;
		mSeries = txtSeries.getText().toString().trim();
		if(isIpDomain){
			mPort = mPortET.getText().toString().trim();
			// The NAT box is forced to match the mode so that the saved isNAT always agrees with
			// it.
			cbNat.setChecked(false);
		}else{
			mPort="-1";
			cbNat.setChecked(true);
		}
		mUserID = mUserIDET.getText().toString();
		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();
		mMaxChannel = mMaxChannelET.getText().toString().trim();
		if (mShowName.trim().length() == 0) {
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			CanSave = false;
		} else if(mSeries.length() == 0) {
			if(isIpDomain){
				openOptionsDialog(getString(R.string.server_not_empty));
			}else{
				openOptionsDialog(getString(R.string.series_not_empty));
			}
			txtSeries.requestFocus();
			CanSave = false;
		} else if(mPort.length() ==0&&isIpDomain){
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			CanSave = false;
		} else if(mMaxChannel.length() ==0) {
			openOptionsDialog(getString(R.string.SettingMaxChannelErro));
			mMaxChannelET.requestFocus();
			CanSave = false;
		}
		else {
			try{
				// For example, "40" is rejected as too large and "0" as too small; "abc" throws
				// NumberFormatException, which is caught and shown with the general max-channel
				// message.
				if(Integer.parseInt(mMaxChannel)>32){
					openOptionsDialog(getString(R.string.SettingMaxChannelErro1));
					mMaxChannelET.requestFocus();
					return false;
				}else{
					if(Integer.parseInt(mMaxChannel)<1){
						openOptionsDialog(getString(R.string.SettingMaxChannelErro2));
						mMaxChannelET.requestFocus();
						return false;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				openOptionsDialog(getString(R.string.SettingMaxChannelErro));
				return false;
			}
			
			// Show names must be unique across the list when a device is added.
			if(ActionOrIndex == ACTION_ADD_DEVICE) {
				for (int i = 0; i < StreamData.UserDeviceList.size(); i++) {
					DeviceInfo tmprecord = StreamData.UserDeviceList.get(i);
					if (tmprecord.ShowName.equals(mShowName)) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				DeviceInfo record = new DeviceInfo(StreamData.UserDeviceList.size(), mSeries.trim(), mPort, mShowName, mUserID, mPassword, 
						mMaxChannel, "0");
				record.isNAT = cbNat.isChecked();
				record.isCustom = true;
				// The new record goes to the front of the list; its id is the list size before the
				// insert.
				StreamData.UserDeviceList.add(0, record);
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
				// Marks the chosen search entry as added and stores the show name through
				// setDeviceRemoteIP.
				if(searchPosition>=0 && StreamData.searchlist.size()>0){
					StreamData.searchlist.get(searchPosition).setDeviceRemoteIP(mShowName);
					StreamData.searchlist.get(searchPosition).setDeviceSeries(mSeries);
					StreamData.searchlist.get(searchPosition).setAdd(true);
				}
			} else {
				for (int i = 0; i < StreamData.UserDeviceList.size(); i++) {
					DeviceInfo tmprecord = StreamData.UserDeviceList.get(i);
					// The entry's own index is skipped so that it can keep its current name.
					if (tmprecord.ShowName.equals(mShowName) && i != ActionOrIndex) {
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				DeviceInfo tmprecord = StreamData.UserDeviceList.get(ActionOrIndex);
				// Removing and re-adding at the same index keeps the entry's position while its
				// fields are updated.
				StreamData.UserDeviceList.remove(ActionOrIndex);
				{
					tmprecord.ShowName = mShowName;
					tmprecord.Series = mSeries.trim();
					tmprecord.Port = mPort;
					tmprecord.UserName = mUserID;
					tmprecord.Password = mPassword;
					tmprecord.MaxChannel = mMaxChannel;
					tmprecord.isCustom = true;
					tmprecord.isNAT = cbNat.isChecked();
				}
				StreamData.UserDeviceList.add(ActionOrIndex, tmprecord);
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
			}
		}
		return CanSave;
	}
	
	/**
	 * Message dialog whose OK button only dismisses it.
	 */
	private void openOptionsDialog(String MessageTip){
		new AlertDialog.Builder(this)
		.setTitle(R.string.message)
		.setMessage(MessageTip)
		.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// The extra "resultCode" from the AcCode result is written into the series field.
		if (resultCode==RESULT_OK){
			txtSeries.setText(data.getStringExtra("resultCode"));
		}
	}
	
}
