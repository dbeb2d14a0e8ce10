/*
 * Shows recording search results, one row per FileInfoSearchRet, with an icon for the recording
 * type, the time, a two-digit channel label and the size. Rows are recycled: a ViewCache stored in
 * each row's tag finds the child views once and keeps them for reuse. Entries marked selected are
 * drawn in grey and all others in white.
 */
package com.FentaNor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalroVio.FileInfoSearchRet;

// 提供历史录像适配器，将视频和视信息结合放适配器
public class SearchAdapter extends BaseAdapter {
	// 历史录像数组
	private FileInfoSearchRet[] recordVideoArray;
	private LayoutInflater inflater;
	/**
	 * Recording type codes that get the alarm icon. Every other type keeps the channel icon.
	 */
	private final int ALARMVOD = 2;
	private final int MOTIONVOD = 6;
	private final int IOALARMVOD = 7;

	public SearchAdapter(Activity c, FileInfoSearchRet[] recordVideoArray) {
		// clone copies only the array, so the caller cannot change which entries the adapter
		// holds, but the entry objects stay shared.
		this.recordVideoArray = recordVideoArray.clone();
		this.inflater = LayoutInflater.from(c);
	}

	// 获取录像的个数
	public int getCount() {
		return this.recordVideoArray.length;
	}

	// 获取指定位置的录像
	public Object getItem(int position) {
		return this.recordVideoArray[position];
	}

	// 获取录像ID
	public long getItemId(int position) {
		return position;
	}

	// 组装缓冲
	class ViewCache {
		private View baseView;
		private ImageView img;
		private TextView range;
		private TextView count;
		private TextView size;

		/**
		 * Each child view is looked up on the first call to its getter and then kept for later
		 * rows that reuse this view.
		 */
		ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImg() { // 获取图片
			if (img == null) {
				img = (ImageView) baseView.findViewById(R.id.imgClock);
			}
			return img;
		}

		public TextView getRange() {
			if (range == null) {
				range = (TextView) baseView.findViewById(R.id.tvRange);
			}
			return range;
		}

		public TextView getCount() {
			if (count == null) {
				count = (TextView) baseView.findViewById(R.id.tvCount);
			}
			return count;
		}

		public TextView getSize() {
			if (size == null) {
				size = (TextView) baseView.findViewById(R.id.tvSize);
			}
			return size;
		}
	}

	// 此函数会被循环多次
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		ViewCache viewCache;
		if (convertView == null) {
			mView = inflater.inflate(R.layout.search_item, null);
			viewCache = new ViewCache(mView);
			mView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) mView.getTag();
		}

		ImageView img = viewCache.getImg();
		TextView range = viewCache.getRange();
		TextView count = viewCache.getCount();
		TextView size = viewCache.getSize();

		FileInfoSearchRet recordVideo = (FileInfoSearchRet) getItem(position);
		// 图片的设置
		img.setImageResource(R.drawable.channel);
		if(recordVideo.getRecType()==ALARMVOD||recordVideo.getRecType()==MOTIONVOD||recordVideo.getRecType()==IOALARMVOD){
			img.setImageResource(R.drawable.alarm_icon);
		}
		range.setText(recordVideo.getTime());
		// Channels are 0-based in the record, so channel 4 shows as CH05 and channel 11 shows as
		// CH12.
		int ChanelID = recordVideo.getChannel()+1;
		if(ChanelID<10)
		{
			count.setText("CH0"+ChanelID);
		}else{
			count.setText("CH"+ChanelID);
		}
				
		size.setText(recordVideo.getFileMSize()); 
	  
		// Both branches set all three colours, so a recycled row never keeps the colour of its
		// previous entry.
		if(recordVideo.getSelected()==1)
		{
			range.setTextColor(Color.rgb(89, 80, 80));
            count.setTextColor(Color.rgb(89, 80, 80));
            size.setTextColor(Color.rgb(89, 80, 80));
		}
		else
		{
			range.setTextColor(Color.WHITE);
            count.setTextColor(Color.WHITE);
            size.setTextColor(Color.WHITE);
		}
		
		return mView;
	}
}
