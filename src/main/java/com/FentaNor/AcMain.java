/*
 * Main menu screen, locked to portrait. It stores the app's version name in StreamData.versionName
 * and sets the title from the app_name resource. It shows a category list from
 * MainCategoryAdapter, and the tapped row position decides which screen opens; a back button
 * finishes the activity.
 */
package com.FentaNor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Core.DvrSettingCore;
import com.google.ads.AdView;

public class AcMain extends Activity
{
	/**
	 * DEVICEMANAGE has no initializer, so it is 0, the same request code used by the other menu
	 * entries.
	 */
	private int LIVEPREVIEW = 1,DEVICEMANAGE;
	private MainCategoryAdapter adapter;
	private ListView lv;
	private Button btnBack;
	private static String[] SupportPhoneImei = {"000000000000001", "00000000000002","000000000000003"};
	public DvrSettingCore mSettingCore = null;
	private AdView ad_main;
	public TextView maintitle;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView( R.layout.ac_main);
		maintitle = (TextView)findViewById(R.id.maintitle);
		try {  
	        // If the package lookup throws NameNotFoundException, the trace is printed and
	        // StreamData.versionName keeps its previous value.
	        PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);  
	        StreamData.versionName = pinfo.versionName;  
		 } catch (PackageManager.NameNotFoundException e) { 
			 e.printStackTrace(); 
		 }
		maintitle.setText(getResources().getString(R.string.app_name));
		
		initViews();
		btnBack = (Button)findViewById( R.id.btnBack);
		btnBack.setOnClickListener( new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				AcMain.this.finish();
			}
		});
	}
		
	
	private void initViews()
	{
		adapter = new MainCategoryAdapter(this);
		lv = (ListView)findViewById( R.id.lv);
		lv.setAdapter( adapter);
		lv.setOnItemClickListener( new OnItemClick());
		ad_main = (AdView) findViewById(R.id.ad_main);
	}
	
		/**
		 * Positions follow the adapter rows in order: 0 device list, 1 video media list with
		 * "getChannel" 0, 2 VideoSearch, 3 image media list, 4 options, 5 About. Any other
		 * position does nothing. AcMain defines no onActivityResult, so results from these screens
		 * are not read here.
		 */
		class OnItemClick implements AdapterView.OnItemClickListener
		{	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			
				switch(position)
				{
				case 0:
					Intent deviceListIntent = new Intent( AcMain.this,AcSettingDevicelist.class);
					startActivityForResult(deviceListIntent, DEVICEMANAGE);
					break;
				case 1:
					Intent videoIntent = new Intent(AcMain.this,AcMediaList.class);
					videoIntent.putExtra("getChannel", 0);
					videoIntent.putExtra("isImage", false);
					startActivityForResult(videoIntent, 0);
					break;
				case 2:
					Intent searchIntent = new Intent(AcMain.this,VideoSearch.class);
					startActivityForResult(searchIntent, 0);
					break;
				case 3:
					Intent imageIntent = new Intent(AcMain.this,AcMediaList.class);
					imageIntent.putExtra("isImage", true);
					startActivityForResult(imageIntent, 0);
					break;
				case 4:
					Intent optionIntent = new Intent( AcMain.this,AcOption.class);
					startActivityForResult(optionIntent, 0);
					break;
				case 5:
					Intent aboutIntent = new Intent( AcMain.this,About.class);
					startActivityForResult(aboutIntent, 0);
					break;
				default:
				
				}
			}
		}

}
