/*
 * Pager adapter over a fixed list of views that are built elsewhere. Each page's key object is the
 * view itself, so isViewFromObject compares identity. instantiateItem adds the view to the
 * container and destroyItem only removes it, so the views live on and are added again when the
 * pager returns to them.
 */
package com.FentaNor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//实时预览下方可左右滑动的面板: 通道面板, 云台面板
public class PanelAdapter extends PagerAdapter {
	private List<View> views;

	public PanelAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so a view must not be added again before destroyItem
		// has removed it.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
