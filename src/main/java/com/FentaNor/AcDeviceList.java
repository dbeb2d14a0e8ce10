/*
 * Lists the devices held in StreamData.DeviceList in an expandable list. Each group index is a
 * position in that list, and each child position is a channel. Tapping a channel copies that
 * device's connection fields into StreamData's static fields and finishes the activity. The edit
 * and delete buttons are exclusive modes that change what a group tap does: delete asks for
 * confirmation and removes the device, and edit opens AcDeviceInfo for it. Adding a device also
 * opens AcDeviceInfo. Whenever that screen returns, the adapter is rebuilt from the shared list.
 * The back button and the back key clear the selection and return RESULT_CANCELED.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.MyExpandableAdapter;
import com.FentaNor.Device.SaveRecord;

public class AcDeviceList extends Activity implements View.OnClickListener,android.widget.ExpandableListView.OnGroupClickListener{
	private Button mBack;
 
	private ExpandableListView mExpListview;
	
	private MyExpandableAdapter mAdapter;
	
	private ImageButton mAddDevice;
	private ImageButton mDeleteDevice;
	private ImageButton mEditDevice;
	/**
	 * Group position of the most recent channel tap.
	 */
	private int clickedItem = 0;
    /**
     * Request code for AcDeviceInfo launches, although onActivityResult handles every request code
     * the same way.
     */
    public static final int RESULT_SETTINGS = 4;
    
    /** true:为编辑模式  false：非编辑模式  **/
    private boolean isEdit;
    private int param;
    /** true:为删除模式  false：非删除模式  **/
    private boolean isDelete;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist);
		
		// Defaults to 0 when the caller passes no "param" extra.
		param=this.getIntent().getIntExtra("param", 0);
		
		mBack = (Button) findViewById(R.id.back_devicelist);
		mBack.setText(R.string.BackBtnText);
		
		mAddDevice = (ImageButton)findViewById(R.id.mAdd);
		mDeleteDevice = (ImageButton)findViewById(R.id.mDel);
		mEditDevice = (ImageButton)findViewById(R.id.mEdit);
		
		mAddDevice.setOnClickListener(this);
		mDeleteDevice.setOnClickListener(this);
		mEditDevice.setOnClickListener(this);
		
		
		
		mExpListview = (ExpandableListView) findViewById(R.id.historylist);
		
		this.mExpListview.setGroupIndicator(this.getResources().getDrawable(R.drawable.expandlist_bg));
		mExpListview.setOnGroupClickListener(this);
		
		mBack.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Resets the selection to an empty name and address, port "0", max channel
						// "16" and channel 0 before cancelling.
						StreamData.SHOWNAME="";
						StreamData.ADDRESS="";
						StreamData.PORT="0";
						StreamData.MaxChannel="16";
		    			StreamData.CurrentChannel=0;
		    			setResult(RESULT_CANCELED);
						finish();
					}
				}
				);
		Log.e("size", "AcDeviceList is "+StreamData.DeviceList.size());
		// The adapter wraps the shared StreamData.DeviceList directly, so every add, edit or
		// delete below is followed by building a fresh adapter.
		mAdapter = new MyExpandableAdapter(this, StreamData.DeviceList);
		mExpListview.setAdapter(mAdapter);
		mExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				DeviceInfo     o_DeviceInfo   =new DeviceInfo();
				clickedItem = groupPosition;
				// An out-of-range group copies nothing and calls no setResult, so the caller gets
				// the default RESULT_CANCELED while the activity still finishes below.
				if(groupPosition<StreamData.DeviceList.size()){
					
					// When getChannel is -1, the device fields are copied and AcLive4Preview is
					// started with getChannel set to the channel number. For example, child 2 sets
					// getChannel to 3.
					if(StreamData.getChannel==-1){
						StreamData.ADDRESS=StreamData.DeviceList.get(groupPosition).getSe().trim();
						StreamData.PORT=StreamData.DeviceList.get(groupPosition).getPt();
						StreamData.USERID=StreamData.DeviceList.get(groupPosition).getUn();
						StreamData.PASSWORD=StreamData.DeviceList.get(groupPosition).getPw();
						StreamData.SHOWNAME=StreamData.DeviceList.get(groupPosition).getSn();
						StreamData.MaxChannel=StreamData.DeviceList.get(groupPosition).getMC();
		    			StreamData.CurrentChannel=childPosition;
		    			StreamData.CurrentMaxChannels=StreamData.DeviceList.get(groupPosition).getChannels();
		    			StreamData.ISNAT=StreamData.DeviceList.get(groupPosition).isNAT;
		           		o_DeviceInfo=StreamData.DeviceList.get(groupPosition);
                        Intent intent = new Intent();
                        intent.setClass(AcDeviceList.this, AcLive4Preview.class);
		    			StreamData.getChannel=childPosition+1;
		    			AcDeviceList.this.setResult(Activity.RESULT_OK);
		    			System.out.println("上面：选择了子项目"+childPosition);
                        AcDeviceList.this.startActivityForResult(intent, 0);
					}else{
						StreamData.ADDRESS=StreamData.DeviceList.get(groupPosition).getSe().trim();
						StreamData.PORT=StreamData.DeviceList.get(groupPosition).getPt();
						StreamData.USERID=StreamData.DeviceList.get(groupPosition).getUn();
						StreamData.PASSWORD=StreamData.DeviceList.get(groupPosition).getPw();
						StreamData.SHOWNAME=StreamData.DeviceList.get(groupPosition).getSn();
						StreamData.MaxChannel=StreamData.DeviceList.get(groupPosition).getMC();
		    			StreamData.CurrentChannel=childPosition;
		    			StreamData.CurrentMaxChannels=StreamData.DeviceList.get(groupPosition).getChannels();
		    			StreamData.ISNAT=StreamData.DeviceList.get(groupPosition).isNAT;
		           		o_DeviceInfo=StreamData.DeviceList.get(groupPosition);
		    			AcDeviceList.this.setResult(Activity.RESULT_OK);
		    			System.out.println("下面：选择了子项目"+childPosition);
					}
					
				
				}
				// Runs after either branch, including after startActivityForResult returns, so
				// getChannel always ends as -3. Returning true marks the tap as handled.
				StreamData.getChannel=-3;
				finish();
				
				return true;
			}
		});
	}
	
    /**
     * Mirrors the back button, except PORT is cleared to an empty string instead of "0".
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	StreamData.SHOWNAME="";
			StreamData.ADDRESS="";
			StreamData.PORT="";
			StreamData.MaxChannel="16";
			StreamData.CurrentChannel=0;
			setResult(Activity.RESULT_CANCELED); // Return a resultCode of RESULT_CANCELED for back button.
	  		finish(); 		
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Both branches do the same work, so any returning activity refreshes the list from
     * StreamData.DeviceList and leaves edit mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_SETTINGS == requestCode) {
        	mAdapter = new MyExpandableAdapter(this, StreamData.DeviceList);
        	mExpListview.setAdapter(mAdapter);
        	mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			isEdit = false;
        } else if (RESULT_SETTINGS != requestCode) {
        	mAdapter = new MyExpandableAdapter(this, StreamData.DeviceList);
        	mExpListview.setAdapter(mAdapter);
        	mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			isEdit = false;
        }
    }
    
	/**
	 * Turning edit on forces delete off, and turning delete on forces edit off. Turning either
	 * mode off resets only its own icon. Add clears both modes before opening AcDeviceInfo.
	 */
	@Override
	public void onClick(View v) {
		if (v == mEditDevice) {
			if(isEdit){
				mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			}else{
				mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit_h);
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
				isDelete = false;
			}
			isEdit = !isEdit;
		}else if(v == mDeleteDevice){
			if(isDelete){
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
			}else{
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del_h);
				mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
				isEdit = false;
			}
			isDelete = !isDelete;
		}else if(v == mAddDevice){
			isEdit = false;
			isDelete = false;
			mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
			Intent settings = new Intent(this, AcDeviceInfo.class);
			settings.putExtra("isEdit", false);
			settings.putExtra("Param", AcDeviceInfo.ACTION_ADD_DEVICE);
	        startActivityForResult(settings, RESULT_SETTINGS);
		}
	}

	/**
	 * Set by onGroupClick just before deleteDialog and read only when the user confirms, so it
	 * must index DeviceList at that moment.
	 */
	private int delPosition;
	
	/**
	 * Description : 删除设备
	 */
	protected void deleteDialog() {
		AlertDialog.Builder isDelBuilder = new AlertDialog.Builder(this);
		isDelBuilder.setMessage(this.getResources().getString(R.string.delete_device));
		isDelBuilder.setTitle(this.getResources().getString(R.string.Dia_title));
		isDelBuilder.setPositiveButton(this.getResources().getString(R.string.Okao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.out.println("删除成功了 吗？？？"+delPosition);
						// Play-history entries with the same ShowName and Series are blanked to
						// defaults (port "80", channel "0", max channel "4") but stay in the list.
						DeviceInfo oldrecord = StreamData.DeviceList.get(delPosition);
						for(int k=0;k<StreamData.PlayHistory.size();k++){
							DeviceInfo tmpPlayrecord = StreamData.PlayHistory.get(k);
							if(tmpPlayrecord.ShowName.equals(oldrecord.ShowName)&&tmpPlayrecord.Series.equals(oldrecord.Series)){
								tmpPlayrecord.ShowName="";
								tmpPlayrecord.Series="";
								tmpPlayrecord.Port="80";
								tmpPlayrecord.UserName="";
								tmpPlayrecord.Password="";
								tmpPlayrecord.CurrentC="0";
								tmpPlayrecord.MaxChannel="4";
							}
						}
						// The device leaves DeviceList, UserDeviceList is written to the XML file
						// named by DeviceXmlname, and a new adapter shows the shortened list.
						StreamData.DeviceList.remove(delPosition);
						SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
						mExpListview.setAdapter(mAdapter = new MyExpandableAdapter(AcDeviceList.this, StreamData.DeviceList));
						mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
						isDelete = false;
					}
				});
		// Cancelling leaves the list unchanged and only exits delete mode.
		isDelBuilder.setNegativeButton(this.getResources().getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
						isDelete = false;
					}
				});
		AlertDialog isdel = isDelBuilder.create();
		isdel.show();

	}
	/**
	 * Returns true in delete or edit mode so the tap does not expand the group. Returning false
	 * lets the list expand or collapse normally.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if(isDelete){
			delPosition = groupPosition;
			deleteDialog();
			return true;
		}else if(isEdit){
			StreamData.ADDRESS=StreamData.DeviceList.get(groupPosition).getSe().trim();
			StreamData.PORT=StreamData.DeviceList.get(groupPosition).getPt();
			StreamData.USERID=StreamData.DeviceList.get(groupPosition).getUn();
			StreamData.PASSWORD=StreamData.DeviceList.get(groupPosition).getPw();
			StreamData.SHOWNAME=StreamData.DeviceList.get(groupPosition).getSn();
			StreamData.MaxChannel=StreamData.DeviceList.get(groupPosition).getMC();
			Intent settingsedit = new Intent(this, AcDeviceInfo.class);
			// Passes the same object's index in UserDeviceList, not its DeviceList position.
			// indexOf yields -1 if the object is not in that list.
			settingsedit.putExtra("Param",StreamData.UserDeviceList.indexOf(StreamData.DeviceList.get(groupPosition)));
			settingsedit.putExtra("ismodle", true);
		    startActivityForResult(settingsedit, RESULT_SETTINGS);
			// Edit mode ends right after launching, so each toggle allows a single edit.
			mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			isEdit = false;
			return true;
		}
		
		return false;
	}
}
