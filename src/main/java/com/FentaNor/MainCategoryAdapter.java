/*
 * Feeds a fixed six-row main menu to a list view, pairing each position with an icon and a label
 * taken from two parallel resource arrays.
 */
package com.FentaNor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MainCategoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * imageList and stringList are parallel: index i gives the icon and the label of row i. Both
	 * must keep the same length and order, because getCount reads only this array.
	 */
	private int[] imageList = { R.drawable.main_category_option, //设置
								R.drawable.main_category_video,  //视频
								R.drawable.main_category_live,   //搜索
								R.drawable.main_category_image, //图片
								R.drawable.main_category_option, //选项
								R.drawable.main_category_about }; //关于
	
	private int[] stringList = {R.string.settings, R.string.localVideo, R.string.mainsearch, R.string.mainSavedphotos, R.string.Option, R.string.mainAbout};
	
	public MainCategoryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public int getCount() {
		return this.imageList.length;
	}
	
	/**
	 * Rows carry no item object or id, so click handlers must work from the position alone.
	 */
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a new row on every call and ignores any recycled view passed in.
		convertView = this.inflater.inflate(R.layout.main_category_list_item, null);
		
		TextView tv = (TextView)convertView.findViewById(R.id.tv);
		tv.setText(stringList[position]);
		ImageView img = (ImageView)convertView.findViewById(R.id.img);
		img.setImageResource(imageList[position]);
		
		return convertView;
	}
}
