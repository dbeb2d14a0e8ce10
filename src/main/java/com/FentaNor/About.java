/*
 * Shows the about screen. The title combines the about-title string, " v" and
 * StreamData.versionName, and the back button finishes the activity. A zoomable WebView with
 * JavaScript enabled loads a bundled HTML page chosen by the default locale's language-country
 * pair.
 */
package com.FentaNor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * 
 * 关于
 */
public class About extends Activity {
	private Button mBack;
	private TextView aboutTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mBack = (Button) findViewById(R.id.about_back);
		mBack.setText(R.string.BackBtnText);
		aboutTitleView = (TextView) findViewById(R.id.AboutTitleView);
		aboutTitleView.setText(getResources().getString(R.string.abouttitle)
				+ " v" + StreamData.versionName);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});

		WebView wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true); // 支持缩放

		// The tag has the form language-country, so a Chinese locale with no country gives "zh-"
		// and falls through to the English page, as does any other language.
		if (getLocaleLanguage().equals("zh-CN"))
			// 大陆及华文地区
			wv.loadUrl("file:///android_asset/about_ch.html");
		else if (getLocaleLanguage().equals("zh-TW"))
			// 台灣地區
			wv.loadUrl("file:///android_asset/about_ch_TW.html");
		else
			// 其他地區
			wv.loadUrl("file:///android_asset/about_en.html");
	}

	private String getLocaleLanguage() {
		Locale mLocale = Locale.getDefault();
		return String.format("%s-%s", mLocale.getLanguage(), mLocale.getCountry());
	}
}
