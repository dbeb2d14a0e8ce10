/*
 * Loads the video encoding record of one device channel through the shared
 * StreamData.mDvrSettingCore, lets the user edit it in two sets of spinners and sends it back.
 * onCreate creates the core if none exists, then a worker thread fetches the record, copying its
 * R-prefixed values into the *Main ints and its L-prefixed values into the *Cli ints. The
 * main-thread handler then fills every spinner from those ints. Listeners write picks back into
 * the same ints, resolution and frame changes rebuild the bitrate lists, and save copies the ints
 * into the kept record and sends it from another worker thread.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TDvrInfoSetting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AcVideoSettings extends Activity implements View.OnClickListener {
	/**
	 * Spinners without the C suffix edit the R-prefixed fields of the record and are shown while
	 * mainStream is checked; the C spinners edit the L-prefixed fields and are shown otherwise.
	 */
	private Spinner quality, resolution, frameRate, spStream, spChannel, spRate,
			qualityC, resolutionC, frameRateC, spStreamC, spRateC;
	private Button save, cancel;
	/**
	 * allResolutionArray is the reference list: the resolution ints kept here are 1-based
	 * positions in it, and the record's support flags are read index by index against it.
	 */
	private String[] qualityArray, allResolutionArray, channelArray,
			frameArray, streamArray, bitRateArray;
	private ProgressDialog progressDialog;
	/**
	 * devicePosition indexes StreamData.UserDeviceList and is replaced from the intent extras in
	 * onCreate; settingRecordType is passed unchanged as the second argument of every
	 * GetDvrSettingEx call.
	 */
	private int devicePosition = -1,settingRecordType = 15;
	private TDvrInfoSetting tDvrInfoSetting;
	private RadioButton mainStream, SubStream;
	private OptionInfo info;
	/**
	 * Only read for the first load; later channel changes pass the spinner position directly and
	 * leave this field at 0.
	 */
	private int channelNumber = 0;
	/**
	 * Becomes 1 after the channel spinner's first onItemSelected, so only later selections trigger
	 * a reload.
	 */
	private int armed = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_videosettings);
		// Bundle.getInt returns 0 when the key is absent, so a missing extra selects the first
		// device.
		devicePosition = this.getIntent().getExtras().getInt("devicePosition");
		info = Option.Read(this);
		// The core is static and shared; it is built and initialised only when absent, so an
		// existing core keeps the connection parameters it was first given, whatever
		// devicePosition is now.
		if (StreamData.mDvrSettingCore == null) {
			// A positive value parsed from getPt() together with a dot in getSe() selects HZXM;
			// anything else, including 0, selects HZXMNAT. A non-numeric getPt() throws
			// NumberFormatException here.
			int myport = Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt());
			if(myport > 0 && StreamData.UserDeviceList.get(devicePosition).getSe().contains(".")){
				StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXM);	
			}else{
				StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXMNAT);
			}
			
			StreamData.mDvrSettingCore.InitParam(StreamData.UserDeviceList.get(devicePosition).getSe(), 
					Integer.parseInt(StreamData.UserDeviceList.get(devicePosition).getPt()), StreamData.UserDeviceList.get(devicePosition).getUn(), StreamData.UserDeviceList.get(devicePosition).getPw(),0);
		}
		
		// Not cancelable, so it stays up until the handler dismisses it on the first message of
		// any kind.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
    	// initComponent runs before the load thread starts, so every spinner exists when message 1
    	// arrives and fills them.
    	initComponent();
    	progressDialog.show();
    	Thread initDataThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Looper.prepare gives this worker thread a Looper so code running on it may
				// create Handlers; loop() is never called, and results go through the main-thread
				// handler.
				Looper.prepare();
				if(StreamData.mDvrSettingCore != null){
    				// Only element 0 is used: a non-null element fills the ten working ints and
    				// posts 1; a null element or a null array posts 2, which closes the screen. A
    				// zero-length array posts nothing and the dialog stays shown.
    				TDvrInfoSetting[] dvrInfos = StreamData.mDvrSettingCore.GetDvrSettingEx(channelNumber,settingRecordType);
    				    if(dvrInfos != null)
                        {
                            for(int i=0;i<dvrInfos.length;i++)
                            {
                            	if(i == 0){
                            		if(dvrInfos[i] != null){
                            			// The record object is kept because save writes the edited
                            			// values into it and sends it back whole, so its other
                            			// fields travel unchanged.
                            			tDvrInfoSetting = dvrInfos[i];
		                            	resolutionMain = tDvrInfoSetting.RVideoSize;
		                            	resolutionCli = tDvrInfoSetting.LVideoSize;
		                            	qualityMain = tDvrInfoSetting.RVideoQuality;
		                            	qualityCli = tDvrInfoSetting.LVideoQuality;
		                            	frameMain = tDvrInfoSetting.RVideoFrameRate;
		                            	frameCli = tDvrInfoSetting.LVideoFrameRate;
		                            	streamMain = tDvrInfoSetting.RBitrateType;
		                            	streamCli = tDvrInfoSetting.LBitrateType;
		                            	rateMain = tDvrInfoSetting.RVideoBitRate;
		                            	rateCli = tDvrInfoSetting.LVideoBitRate;
		                            	handler.sendEmptyMessage(1);
                            		}else{
                            			handler.sendEmptyMessage(2);
                            		}
                            	}
                            }
                        }else{
                        	System.out.println("fuclll");
                        	handler.sendEmptyMessage(2);
                        } 
                }
			}
		});
        initDataThread.start();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back closes the activity directly and reports the key as consumed; other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Working copies of the record: resolution and quality are 1-based positions in
	 * allResolutionArray and qualityArray, frame is the frame count itself, stream is a 0-based
	 * position in streamArray, and rate is the raw number offered by GetStreamValue. Worker
	 * threads and spinner listeners write them; save copies them back.
	 */
	private int resolutionMain, resolutionCli, qualityMain, qualityCli,
			frameMain, frameCli, streamMain, streamCli, rateMain, rateCli;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.videoSure: 
			progressDialog.show();
			// On the main page the sub resolution is forced to fit the main one, mirroring
			// setResolutionC: QCIF or QVGA main copies the main value; VGA main keeps a VGA or
			// QVGA sub, else moves it to VGA; CIF main keeps CIF or QCIF, else moves it to QCIF.
			// Other main resolutions leave it alone. resolutionCli must be at least 1 for these
			// lookups.
			if (mainStream.isChecked()) {
				if ("QCIF".equals(resolution.getSelectedItem())
						|| "QVGA".equals(resolution.getSelectedItem())) {
					resolutionCli = resolutionMain;
				} else if ("VGA".equals(resolution.getSelectedItem())) {
					if (!("VGA".equals(allResolutionArray[resolutionCli - 1]))
							&& !("QVGA"
									.equals(allResolutionArray[resolutionCli - 1]))) {
						// The scan does not stop at a match, so a name listed twice resolves to
						// its last position; VGA at index 3 gives resolutionCli 4.
						for (int i = 0; i < allResolutionArray.length; i++) {
							if ("VGA".equals(allResolutionArray[i])) {
								resolutionCli = i + 1;
							}
						}
					}
				} else if ("CIF".equals(resolution.getSelectedItem())) {
					if (!("CIF".equals(allResolutionArray[resolutionCli - 1]) || "QCIF"
							.equals(allResolutionArray[resolutionCli - 1]))) {
						for (int i = 0; i < allResolutionArray.length; i++) {
							if ("QCIF".equals(allResolutionArray[i])) {
								resolutionCli = i + 1;
							}
						}
					}
				}
			}
			// The blocking SetDvrSetting call runs off the main thread; a positive return posts 3
			// (success toast, screen closes), anything else posts 4 (failure toast, screen stays
			// open).
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					// All ten values are copied in, L fields from the *Cli ints and R fields from
					// the *Main ints, overwriting what was loaded.
					tDvrInfoSetting.LVideoSize = resolutionCli;
					tDvrInfoSetting.LVideoQuality = qualityCli;
					tDvrInfoSetting.LVideoFrameRate = frameCli;
					tDvrInfoSetting.LBitrateType = streamCli;
					tDvrInfoSetting.LVideoBitRate = rateCli;
					tDvrInfoSetting.RVideoSize = resolutionMain;
					tDvrInfoSetting.RVideoQuality = qualityMain;
					tDvrInfoSetting.RVideoFrameRate = frameMain;
					tDvrInfoSetting.RVideoBitRate = rateMain;
					tDvrInfoSetting.RBitrateType = streamMain;
					System.out.println("L帧率=" + frameCli + ";;R帧率="
							+ frameMain + "l分辨率=" + resolutionCli
							+ "R分辨率=" + resolutionMain + "l质量="
							+ qualityCli + "R质量=" + qualityMain + "l码率="
							+ rateCli + "R码率=" + rateMain);
					int ret = StreamData.mDvrSettingCore.SetDvrSetting(tDvrInfoSetting);
					if (ret > 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				}
			}).start();
			break;
		case R.id.videoCancel:
			this.finish();
			break;
		}
	}

	public void initComponent() {
		mainStream = (RadioButton) findViewById(R.id.rbmainstream);
		SubStream = (RadioButton) findViewById(R.id.rbsubstream);
		// Toggling shows one set of five spinners and hides the other; when the sub set appears
		// its resolution list is rebuilt, because the allowed sub sizes depend on the main
		// resolution selected now.
		mainStream
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							quality.setVisibility(View.VISIBLE);
							resolution.setVisibility(View.VISIBLE);
							frameRate.setVisibility(View.VISIBLE);
							spStream.setVisibility(View.VISIBLE);
							spRate.setVisibility(View.VISIBLE);
							qualityC.setVisibility(View.GONE);
							resolutionC.setVisibility(View.GONE);
							frameRateC.setVisibility(View.GONE);
							spStreamC.setVisibility(View.GONE);
							spRateC.setVisibility(View.GONE);
						} else {
							quality.setVisibility(View.GONE);
							resolution.setVisibility(View.GONE);
							frameRate.setVisibility(View.GONE);
							spStream.setVisibility(View.GONE);
							spRate.setVisibility(View.GONE);
							qualityC.setVisibility(View.VISIBLE);
							resolutionC.setVisibility(View.VISIBLE);
							frameRateC.setVisibility(View.VISIBLE);
							spStreamC.setVisibility(View.VISIBLE);
							spRateC.setVisibility(View.VISIBLE);
							setResolutionC();
						}
					}
				});
		save = (Button) findViewById(R.id.videoSure);
		cancel = (Button) findViewById(R.id.videoCancel);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
		qualityArray = getResources().getStringArray(
				R.array.strings_record_quality);
		allResolutionArray = getResources()
				.getStringArray(R.array.setting_resolution);
		streamArray = getResources().getStringArray(R.array.stream_vuale);
		// One label per channel, CH 1 to CH n, where n is parsed from the device's getMC();
		// spinner position p is passed as the channel index to GetDvrSettingEx.
		channelArray = new String[Integer.valueOf(StreamData.UserDeviceList
				.get(devicePosition).getMC())];
		for (int i = 0; i < channelArray.length; i++) {
			channelArray[i] = "CH " + (i + 1);
		}
		// 24 entries from 2 to 25, so position p always means p + 2 frames; the frame listeners
		// rely on that offset.
		frameArray = new String[24];
		for (int i = 0; i < 24; i++) {
			frameArray[i] = 2 + i + "";
		}
		quality = (Spinner) findViewById(R.id.spQuality);
		spStream = (Spinner) findViewById(R.id.spStream);
		spChannel = (Spinner) findViewById(R.id.spChannelselect);
		spRate = (Spinner) findViewById(R.id.spRate);
		resolution = (Spinner) findViewById(R.id.spResolution);
		frameRate = (Spinner) findViewById(R.id.spFramerate);
		qualityC = (Spinner) findViewById(R.id.spQualityC);
		spStreamC = (Spinner) findViewById(R.id.spStreamC);
		spRateC = (Spinner) findViewById(R.id.spRateC);
		resolutionC = (Spinner) findViewById(R.id.spResolutionC);
		frameRateC = (Spinner) findViewById(R.id.spFramerateC);
		ArrayAdapter<String> dAdapter2 = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, channelArray);
		dAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChannel.setAdapter(dAdapter2);
		spChannel.setSelection(0); // This is for CH
		spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
					// the first selection comes from the initial setup, not from the user
					if(progressDialog == null || armed == 0){
						armed = 1;
					}else{
						// A user pick reloads the whole record for that channel on a worker thread
						// with the same element-0 rules as onCreate; message 1 then rebuilds every
						// spinner from the new values.
						progressDialog.show();
						Thread initDataThread = new Thread(new Runnable() {

							@Override
							public void run() {
								Looper.prepare();
								if (StreamData.mDvrSettingCore != null) {
									TDvrInfoSetting[] dvrInfos = StreamData.mDvrSettingCore
											.GetDvrSettingEx(position,
													settingRecordType);
									if (dvrInfos != null) {
										for (int i = 0; i < dvrInfos.length; i++) {
											if (i == 0) {
												if (dvrInfos[i] != null) {
													tDvrInfoSetting = dvrInfos[i];
													resolutionMain = tDvrInfoSetting.RVideoSize;
													resolutionCli = tDvrInfoSetting.LVideoSize;
													qualityMain = tDvrInfoSetting.RVideoQuality;
													qualityCli = tDvrInfoSetting.LVideoQuality;
													frameMain = tDvrInfoSetting.RVideoFrameRate;
													frameCli = tDvrInfoSetting.LVideoFrameRate;
													streamMain = tDvrInfoSetting.RBitrateType;
													streamCli = tDvrInfoSetting.LBitrateType;
													rateMain = tDvrInfoSetting.RVideoBitRate;
													rateCli = tDvrInfoSetting.LVideoBitRate;
													handler.sendEmptyMessage(1);
												} else {
													handler.sendEmptyMessage(2);
												}
											}
										}
									} else {
										System.out.println("fuclll");
										handler.sendEmptyMessage(2);
									}
								}
							}
						});
						initDataThread.start();
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * Offers entry i of allResolutionArray when RSupportVideoSize[i] is 1, so the flag array must
	 * not be longer than the name array; flags {0,1,1} offer names 2 and 3. The current
	 * resolutionMain is selected if offered, else the first entry.
	 */
	public void setResolution() {

		List<String> listValue = new ArrayList<String>();
		for (int i = 0; i < tDvrInfoSetting.RSupportVideoSize.length; i++) {
			if (tDvrInfoSetting.RSupportVideoSize[i] == 1) {
				listValue.add(allResolutionArray[i]);
			}
		}
		String[] sizes = listValue.toArray(new String[listValue
				.size()]);
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, sizes);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		resolution.setAdapter(dAdapter);
		int selection = 0;
		for (int i = 0; i < sizes.length; i++) {
			if (allResolutionArray[resolutionMain - 1].equals(sizes[i])) {
				selection = i;
				break;
			}
		}
		System.out.println(resolutionMain + "::" + sizes.length);
		resolution.setSelection(selection, true);
		// Turns the shown name back into its 1-based position in allResolutionArray and rebuilds
		// the main bitrate list, since the offered rates depend on resolution.
		resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				for (int i = 0; i < allResolutionArray.length; i++) {
					if (allResolutionArray[i].equals(resolution
							.getSelectedItem())) {
						resolutionMain = i + 1;
						setRate();
					}
				}
			}
		});
	}

	/**
	 * Reads the main resolution spinner, so that one must be populated first: QVGA and QCIF allow
	 * only themselves, VGA allows QVGA or VGA, CIF allows CIF or QCIF, and any other main size
	 * offers every size flagged 1 in LSupportVideoSize.
	 */
	public void setResolutionC() {
		List<String> listValue = new ArrayList<String>();
		if ("QVGA".equals(resolution.getSelectedItem())) {
			String sizes[] = { "QVGA" };
			ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
					AcVideoSettings.this, R.layout.myspinner, sizes);
			dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			resolutionC.setAdapter(dAdapter);
			resolutionC.setSelection(0, true);
		} else if ("VGA".equals(resolution.getSelectedItem())) {
			String sizes[] = { "QVGA", "VGA" };
			ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
					AcVideoSettings.this, R.layout.myspinner, sizes);
			dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			resolutionC.setAdapter(dAdapter);
			// Any stored sub value other than QVGA selects VGA; the CIF branch likewise selects
			// QCIF for anything but CIF, matching the adjustment made on save.
			if ("QVGA".equals(allResolutionArray[resolutionCli - 1])) {
				resolutionC.setSelection(0, true);
			} else {
				resolutionC.setSelection(1, true);
			}
		} else if ("QCIF".equals(resolution.getSelectedItem())) {
			String sizes[] = { "QCIF" };
			ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
					AcVideoSettings.this, R.layout.myspinner, sizes);
			dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			resolutionC.setAdapter(dAdapter);
			resolutionC.setSelection(0, true);
		} else if ("CIF".equals(resolution.getSelectedItem())) {
			String sizes[] = { "CIF", "QCIF" };
			ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
					AcVideoSettings.this, R.layout.myspinner, sizes);
			dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			resolutionC.setAdapter(dAdapter);
			if ("CIF".equals(allResolutionArray[resolutionCli - 1])) {
				resolutionC.setSelection(0, true);
			} else {
				resolutionC.setSelection(1, true);
			}
		} else {
			for (int i = 0; i < tDvrInfoSetting.LSupportVideoSize.length; i++) {
				if (tDvrInfoSetting.LSupportVideoSize[i] == 1) {
					listValue.add(allResolutionArray[i]);
				}
			}
			String[] sizes = listValue.toArray(new String[listValue
					.size()]);
			ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
					AcVideoSettings.this, R.layout.myspinner, sizes);
			dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			resolutionC.setAdapter(dAdapter);
			int selection = 0;
			for (int i = 0; i < sizes.length; i++) {
				if (allResolutionArray[resolutionCli - 1].equals(sizes[i])) {
					selection = i;
					break;
				}
			}
			resolutionC.setSelection(selection, true);
		}
		// Same reverse lookup as the main listener, updating resolutionCli and rebuilding the sub
		// bitrate list.
		resolutionC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				for (int i = 0; i < allResolutionArray.length; i++) {
					if (allResolutionArray[i].equals(resolutionC
							.getSelectedItem())) {
						resolutionCli = i + 1;
						setRateC();
					}
				}
			}
		});
	}

	/**
	 * Quality values are 1-based positions in qualityArray, so qualityMain must lie between 1 and
	 * its length when selected; a pick at position p stores p + 1.
	 */
	public void setQuality() {
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, qualityArray);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quality.setAdapter(dAdapter);
		System.out.println(qualityMain + "::" + qualityArray.length);
		quality.setSelection(qualityMain - 1, true);
		quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				qualityMain = position + 1;
			}
		});
	}

	/**
	 * Same 1-based mapping as setQuality, applied to the L quality value.
	 */
	public void setQualityC() {
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, qualityArray);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualityC.setAdapter(dAdapter);
		qualityC.setSelection(qualityCli - 1, true);
		qualityC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				qualityCli = position + 1;
			}
		});
	}

	/**
	 * Selects the entry whose text equals frameMain, falling back to position 0 (2 frames) for
	 * values outside 2 to 25. Here the listener is attached before setSelection.
	 */
	public void setFrame() {
		int selection = 0;
		ArrayAdapter<String> dAdapter2 = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, frameArray);
		dAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frameRate.setAdapter(dAdapter2);
		for (int i = 0; i < frameArray.length; i++) {
			if (frameArray[i].equals(String.valueOf(frameMain))) {
				selection = i;
				break;
			}
		}
		frameRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position to frame count, e.g. position 8 gives 10; the bitrate list is rebuilt
				// because it depends on frame rate.
				frameMain = position + 2;
				setRate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		frameRate.setSelection(selection, true);
	}

	public void setFrameC() {
		int selection = 0;
		ArrayAdapter<String> dAdapter2 = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, frameArray);
		dAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frameRateC.setAdapter(dAdapter2);
		for (int i = 0; i < frameArray.length; i++) {
			if (frameArray[i].equals(String.valueOf(frameCli))) {
				selection = i;
				break;
			}
		}
		frameRateC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				frameCli = position + 2;
				setRateC();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		frameRateC.setSelection(selection, true);
	}

	/**
	 * Stream values are 0-based positions in streamArray in both directions, unlike quality and
	 * resolution.
	 */
	public void setStream() {
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, streamArray);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spStream.setAdapter(dAdapter);
		System.out.println(streamMain + ":ljojoi:" + streamArray.length);
		spStream.setSelection(streamMain, true);
		spStream.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				streamMain = position;

			}
		});
	}

	public void setStreamC() {
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, streamArray);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spStreamC.setAdapter(dAdapter);
		System.out.println(streamCli + "::" + streamArray.length);
		spStreamC.setSelection(streamCli, true);
		spStreamC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				streamCli = position;
			}
		});
	}

	/**
	 * Asks the core for the bitrates allowed at the shown main resolution and frame rate, so both
	 * spinners must already have adapters; returns early without a core. getVideoSizeInt supplies
	 * the fixed code for the name, not its position in allResolutionArray. The reply is split on
	 * commas and each item parsed as an integer.
	 */
	public void setRate() {
		if(StreamData.mDvrSettingCore == null){
			return;
		}
		DecimalFormat df2 = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));// a point, as the rate listener parses it
		String strbitrate = StreamData.mDvrSettingCore.GetStreamValue(getVideoSizeInt(true),Integer
				.valueOf(frameRate.getSelectedItem().toString()),
				tDvrInfoSetting.RIframeGOP, tDvrInfoSetting.RVideoporn);
		System.out.println(strbitrate+ "-------fuclll" +rateMain);
		String[] array = strbitrate.split(",");
		// Replaced on each call, so an adapter built from the previous array keeps its own
		// entries.
		bitRateArray = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			if(Integer.valueOf(array[i])<1024)
			{
				bitRateArray[i] = new StringBuilder(array[i]).append("K").toString();
			}
			else
			{
				// Values of 1024 and up are shown in M with two decimals: 1536 becomes 153600,
				// back to 1536.0, then / 1024 = 1.5, formatted "1.50M"; 2048 gives "2.00M".
				// Smaller values keep their number with K, e.g. "512K".
				float scaled = Integer.valueOf(array[i]) *100;  
                double mbps = Math.round(scaled)/100.0/1024;  
				bitRateArray[i] = new StringBuilder(df2.format(mbps)).append("M").toString();
			}
		}
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, bitRateArray);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spRate.setAdapter(dAdapter);
		// select the offered bitrate closest to the current one
		int position = -1;
		int minDiff = 0;
		// Ties keep the earlier entry. Offers 512, 1024, 2048 with rateMain 1500 give differences
		// 988, 476 and 548, so "1.00M" at position 1 is selected.
		for (int i = 0; i < array.length; i++) {
			int rate = Integer.valueOf(array[i]);
			if (position == -1) {
				position = i;
				minDiff = Math.abs(rate - rateMain);
			} else {
				int diff = Math.abs(rate - rateMain);
				if (diff < minDiff) {
					position = i;
					minDiff = diff;
				}
			}
		}
		if (position != -1) {
			spRate.setSelection(position, true);
		}
		spRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The last character is the unit: M values are multiplied by 1024 and truncated, K
				// values parsed as-is. Two decimals lose precision: 1500 shows as "1.46M" and
				// comes back as (int)(1.46 * 1024) = 1495.
				String item = parent.getItemAtPosition(position).toString();
				String unit = item.substring(item.length() - 1, item.length());
				int ret = 0;
				if(unit.equals("M")){
					ret = (int) (Double.valueOf(item.substring(0, item.length() - 1)) * 1024);
				}else{
					ret = Integer.valueOf(item
							.substring(0, item.length() - 1));
				}
				rateMain = ret;
			}
		});
	}

	/**
	 * Same as setRate for the sub stream, using resolutionC, frameRateC, the L-prefixed GOP and
	 * LVideoporn fields and rateCli, with the same labels, closest-match selection and parsing.
	 */
	public void setRateC() {
		if(StreamData.mDvrSettingCore == null){
			return;
		}
		DecimalFormat df2 = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));// a point, as the rate listener parses it
		String strbitrate = StreamData.mDvrSettingCore.GetStreamValue(getVideoSizeInt(false),
				Integer.valueOf(frameRateC.getSelectedItem().toString()),
				tDvrInfoSetting.LIframeGOP, tDvrInfoSetting.LVideoporn);
		System.out.println(strbitrate + "-------fuclll" +rateCli);
		String[] array = strbitrate.split(",");
		bitRateArray = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			if(Integer.valueOf(array[i])<1024)
			{
				bitRateArray[i] = new StringBuffer().append(array[i]).append("K").toString();
			}
			else
			{
				float scaled = Integer.valueOf(array[i]) *100;  
                double mbps = Math.round(scaled)/100.0/1024;  
                bitRateArray[i] = new StringBuffer().append(df2.format(mbps)).append("M").toString();
			}
		}
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(
				AcVideoSettings.this, R.layout.myspinner, bitRateArray);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spRateC.setAdapter(dAdapter);
		// select the offered bitrate closest to the current one
		int position = -1;
		int minDiff = 0;
		for (int i = 0; i < array.length; i++) {
			int rate = Integer.valueOf(array[i]);
			if (position == -1) {
				position = i;
				minDiff = Math.abs(rate - rateCli);
			} else {
				int diff = Math.abs(rate - rateCli);
				if (diff < minDiff) {
					position = i;
					minDiff = diff;
				}
			}
		}
		if (position != -1) {
			spRateC.setSelection(position, true);
		}
		spRateC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String item = parent.getItemAtPosition(position).toString();
				System.out.println(item.length()+"长度+位置"+item);
				String unit = item.substring(item.length() - 1, item.length());
				System.out.println(unit+"取前面值是多少。。。。。。。。。。。。。。。。。");
				int ret = 0;
				if(unit.equals("M")){
					ret = (int) (Double.valueOf(item.substring(0, item.length() - 1)) * 1024);
				}else{
					ret = Integer.valueOf(item
							.substring(0, item.length() - 1));
				}
				rateCli = ret;
			}
		});
	}

	/**
	 * Maps a name to the fixed code GetStreamValue expects, QCIF 1, QVGA 2, CIF 3 up to VGA 11,
	 * and 0 for a name not listed. These codes do not follow the order of allResolutionArray, so
	 * the two numberings must not be mixed.
	 */
	public int getVideoSizeInt(boolean isMain)
	{
		String selectString ="";
		if(isMain){
			selectString = resolution.getSelectedItem().toString();
		}else{
			selectString = resolutionC.getSelectedItem().toString();
		}
		if(selectString.equals("QCIF"))
		{
			return 1;
		}
		else if(selectString.equals("QVGA"))
		{
			return 2;
		}
		else if(selectString.equals("CIF"))
		{
			return 3;
		}
		else if(selectString.equals("HD1"))
		{
			return 4;
		}
		else if(selectString.equals("D1"))
		{
			return 5;
		}
		else if(selectString.equals("720p"))
		{
			return 6;
		}
		else if(selectString.equals("1080p"))
		{
			return 7;
		}
		else if(selectString.equals("960H"))
		{
			return 8;
		}
		else if(selectString.equals("Q960H"))
		{
			return 9;
		}
		else if(selectString.equals("QQ960H"))
		{
			return 10;
		}
		else if(selectString.equals("VGA"))
		{
			return 11;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so its callback runs there;
	 * worker threads post only a code and leave the data in the shared fields. Every message
	 * dismisses the dialog first.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// Order matters: the main resolution list must exist before setResolutionC reads it,
			// and the resolution and frame spinners must be filled before setRate and setRateC
			// read their selections.
			case 1:
				setResolution();
				setResolutionC();
				setQuality();
				setQualityC();
				setFrame();
				setFrameC();
				setStream();
				setStreamC();
				setRate();
				setRateC();
				break;
			// 2 means no record loaded and closes the screen; 3 means the save succeeded and
			// closes it; 4 keeps it open with the edited values.
			case 2:
				Toast.makeText(AcVideoSettings.this, R.string.noData,
						300).show();
				AcVideoSettings.this.finish();
				break;
			case 3:
				Toast.makeText(AcVideoSettings.this, R.string.ethernetSuccess,
						300).show();
				AcVideoSettings.this.finish();
				break;
			case 4:
				Toast.makeText(AcVideoSettings.this, R.string.ethernetFail,
						300).show();
				break;
			}
			// Returning false lets the Handler's own handleMessage run too, which is empty in the
			// base class.
			return false;
		}
	});
}
