// Stand-in for the AdView of the old AdMob SDK (com.google.ads): the banner view the
// layouts place. It never loads nor shows an ad, so it stays hidden.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
