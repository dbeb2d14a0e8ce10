/*
 * Lists devices found by a search, showing each one's series and remote IP next to an add button
 * whose background depends on isAdd. When the entry's isAdd is true, tapping the button finds the
 * user device with the same series, returns its index to the calling activity, and finishes it.
 * Otherwise the tap opens AcDeviceInfo for that search entry and waits for a result with request
 * code 124.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private TextView tvinfo;
	private TextView tvinfoip;
	private ImageButton btnAdd;
	private  List<BeasSearch> list;
	/**
	 * The no-argument constructor leaves list, context and inflater null.
	 */
	public SearchDeviceAdapter(){
			
	};
	
	public SearchDeviceAdapter(List<BeasSearch> list,Context context){
	     this.list=list;
	     this.context=context;
	     this.inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call. The tvinfo, tvinfoip and btnAdd fields hold only the
		// views of the last row built.
		convertView = this.inflater.inflate(R.layout.ac_search_item, null);
		
		BeasSearch beas=list.get(position);
		tvinfo=(TextView)convertView.findViewById(R.id.tvinfo);
		tvinfoip=(TextView)convertView.findViewById(R.id.tvinfoip);
		btnAdd=(ImageButton) convertView.findViewById(R.id.btnAdd);
		tvinfoip.setText(beas.getDeviceSeries());
		tvinfo.setText(beas.getDeviceRemoteIP());
		
		if(beas.isAdd())
			btnAdd.setBackgroundResource(R.drawable.searchadd_normal);
		else
			btnAdd.setBackgroundResource(R.drawable.searchadd_selected);
		
		// Each listener keeps its own row position, because the shared view fields are overwritten
		// by later rows.
		btnAdd.setOnClickListener(new OnClick(position));
	    
		return convertView;
	}
	
	private class OnClick implements View.OnClickListener{
		int position;
		
		public OnClick(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			// context must be the hosting Activity, since it is cast to one here to set results
			// and start screens.
			Activity ac=(Activity) context;
			if(list.get(position).isAdd()){
				//返回添加设备
			   for(int i=0;i<StreamData.UserDeviceList.size();i++){
				   DeviceInfo deviceInfo=StreamData.UserDeviceList.get(i);
				   if(deviceInfo.getSe().equals(list.get(position).getDeviceSeries())){
					   System.out.println(i+"选中结果");
					   Intent intent=new Intent();
					   intent.putExtra("selectPosition", i);
					   ac.setResult(Activity.RESULT_OK, intent);
					   ac.finish();
				   }
			   }
			}else{
				// The position is sent as text with a trailing '#', for example "3#" for the
				// fourth row, along with issearch set to true.
				String str=String.valueOf(position)+"#";
				Intent intent = new Intent(context,AcDeviceInfo.class);
				intent.putExtra("position", str);
				intent.putExtra("issearch", true);
				ac.startActivityForResult(intent, 124);			
			}
		}
		
	}

}
