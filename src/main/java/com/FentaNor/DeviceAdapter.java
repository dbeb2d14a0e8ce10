/*
 * Draws a list of DeviceInfo into mylistitem rows: getSn() as the title, getSe() as the address,
 * and an icon picked from the string returned by getMC(). ShowEditState and ShowFinishState switch
 * isEdit and redraw. In edit mode each row hides its selected marker and shows an edit button.
 * That button starts AcDeviceInfo for a result with the row position. The context must be an
 * Activity, because OnEditClick casts it to Activity to call startActivityForResult.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;

import java.util.List;

//登录界面的设备列表, 编辑状态下每行可打开设备信息修改
public class DeviceAdapter extends BaseAdapter {

	private List<DeviceInfo> records;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared by all rows; it changes only through the two state methods, which also redraw.
	 */
	private boolean isEdit = false;

	public DeviceAdapter(List<DeviceInfo> records, Context context) {
		this.records = records;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void ShowEditState() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void ShowFinishState() {
		isEdit = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so a row never keeps a
		// listener or visibility from another position.
		View v = inflater.inflate(R.layout.mylistitem, null);
		TextView itemtitle = (TextView) v.findViewById(R.id.itemtitle2);
		TextView itemaddress = (TextView) v.findViewById(R.id.itemAddress2);
		ImageView itemImage = (ImageView) v.findViewById(R.id.itemicon2);
		ImageView isSelectedImage = (ImageView) v.findViewById(R.id.itemselected2);
		Button itemedit = (Button) v.findViewById(R.id.itemedit2);
		DeviceInfo device = (DeviceInfo) getItem(position);
		itemtitle.setText(device.getSn());
		itemaddress.setText(device.getSe());
		// Compared without regard to case; "4", "8", "16" and "24" get their own icons, and any
		// other value, "32" included, falls through to dvr_32. A null from getMC() would throw
		// here.
		if (device.getMC().equalsIgnoreCase("4")) {
			itemImage.setBackgroundResource(R.drawable.dvr_4);
		} else if (device.getMC().equalsIgnoreCase("8")) {
			itemImage.setBackgroundResource(R.drawable.dvr_8);
		} else if (device.getMC().equalsIgnoreCase("16")) {
			itemImage.setBackgroundResource(R.drawable.dvr_16);
		} else if (device.getMC().equalsIgnoreCase("24")) {
			itemImage.setBackgroundResource(R.drawable.dvr_24);
		} else {
			itemImage.setBackgroundResource(R.drawable.dvr_32);
		}
		if (isEdit) {
			isSelectedImage.setVisibility(View.GONE);
			itemedit.setVisibility(View.VISIBLE);
			// A new listener per bind holds that row's position.
			itemedit.setOnClickListener(new OnEditClick(position));
		} else {
			isSelectedImage.setVisibility(View.VISIBLE);
			itemedit.setVisibility(View.GONE);
		}
		return v;
	}

	//修改设备: AcDeviceInfo 从 UserDeviceList 读出该设备
	private class OnEditClick implements View.OnClickListener {
		/**
		 * Fixed when the row is bound; it is the index into records.
		 */
		int position;

		public OnEditClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AcDeviceInfo.class);
			// "Param" carries the list position, so records must be in the same order as
			// UserDeviceList for AcDeviceInfo to open the right device.
			intent.putExtra("Param", position);
			intent.putExtra("isAddByDevice", true);
			// The result comes back to the hosting activity's onActivityResult with request code
			// AcLogin.ADD_BY_DEVICE.
			intent.putExtra("ismodle", true);
			((Activity) context).startActivityForResult(intent, AcLogin.ADD_BY_DEVICE);
		}
	}
}
