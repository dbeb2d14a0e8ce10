/*
 * Plays back one recorded video file fetched from a remote server, using the file and login
 * details left in StreamData.VODPlayInfo. onCreate copies the search result into a TVideoFile,
 * configures PlayerCore and starts playback, then starts a background thread that reads the player
 * state every 500 ms and posts it as a Message to a UI-thread handler. That handler maps each
 * state code to status text, play and pause buttons, screen orientation and the seek bar position.
 * Seeking and leaving both run player calls on worker threads behind modal progress dialogs. A
 * full wake lock is held from onResume until onPause.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class VodPreview extends Activity {

	public static final int RESULT_MangerDeviceList = 2;
	public static final int RESULT_SETTINGS = 4;
	public static final int RESULT_SNAP = 5;
	public static String DEF_ADDRESS = "dvr-host.example";

	public String CompanyID = "";

	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "YOUR_AEBELL_COMPANY_IDENTITY";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "YOUR_HBGK_COMPANY_IDENTITY";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "YOUR_HHDIGITAL_COMPANY_IDENTITY";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_RAYSHARP_COMPANY_IDENTITY";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_NEWRAYSHARP_COMPANY_IDENTITY";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "YOUR_JINGHUI_COMPANY_IDENTITY";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "YOUR_SZSTREAMING_COMPANY_IDENTITY";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "YOUR_XIONGMAI_COMPANY_IDENTITY";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "YOUR_KANGTOP_COMPANY_IDENTITY";

	private boolean BADviewEnable = true;


	private short CurrentChannel = 0; // 当前通道

	private PlayerCore mPlayerCore = null;
	private Handler myhandler = null;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	/**
	 * Volatile because it is written on the UI thread and read by the polling thread. Clearing it
	 * ends the polling loop within about 500 ms.
	 */
	private volatile boolean ThreadisTrue = false;
	private ImageView mImageView;
	private LinearLayout mPlayLinear;
	private LinearLayout mTitleLinear;


	private ImageButton mSnap;
	private TextView mStatusBar;
	private TextView mTitle;


	private ImageButton back;
	private TextView startTime;
	private TextView endTime;
	
	private SeekBar bufferSeekBar;
	private ImageButton mPlay;
	private ImageButton mPause;
	private RelativeLayout layout_buffer;//控件区域
	private TVideoFile myVideoFile;
	private AdView adView;
	
	/**
	 * Last play time reported by the player while in state 1. The handler subtracts the file's
	 * start time of day from it to get the seek bar offset.
	 */
	private int playTimeSec;
	
	/**
	 * Seek target in seconds from the file start. It is written on the UI thread before SeekThread
	 * starts and read on that thread.
	 */
	private int seekTimeSec;
	
	/**
	 * Length of the recording in seconds. It is both the seek bar maximum and the limit past which
	 * playback is stopped.
	 */
	private int vodTimeSec;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.vodpreview);
		// The player gets the file to fetch through this TVideoFile, filled field by field from
		// the search result. Its start time fields are reused later for the seek bar offset and
		// for seeking.
		myVideoFile = new TVideoFile();
		myVideoFile.Channel = (short) StreamData.VODPlayInfo
				.getFileInfoSearchRet().getChannel();
		myVideoFile.nFileSize = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getFileSize();
		myVideoFile.nFileType = (short) StreamData.VODPlayInfo
				.getFileInfoSearchRet().getRecType();
		myVideoFile.FileName = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getFileName();
		myVideoFile.syear = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getStart_year();
		myVideoFile.smonth = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getStart_month();
		myVideoFile.sday = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getStart_day();
		myVideoFile.shour = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getStart_hour();
		myVideoFile.sminute = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getStart_min();
		myVideoFile.ssecond = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getStart_sec();
		myVideoFile.eyear = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getEnd_year();
		myVideoFile.emonth = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getEnd_month();
		myVideoFile.eday = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getEnd_day();
		myVideoFile.ehour = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getEnd_hour();
		myVideoFile.eminute = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getEnd_min();
		myVideoFile.esecond = StreamData.VODPlayInfo.getFileInfoSearchRet()
				.getEnd_sec();
		Log.d("myVideoFile", myVideoFile.Channel + " " + myVideoFile.syear
				+ " " + myVideoFile.smonth + " " + myVideoFile.sday + " "
				+ myVideoFile.shour + " 通道:" + myVideoFile.Channel + "");
		CurrentChannel = (short) StreamData.VODPlayInfo
				.getFileInfoSearchRet().getChannel();

		// setViews must run before the polling thread starts, because the thread posts to
		// myhandler, which setViews creates.
		setViews();
		StreamData.mContext = this;
		// Set before the polling thread starts so that its loop does not exit on the first pass.
		ThreadisTrue = true;
		mPlayerCore = new PlayerCore(this, StreamData.StreamParserType);
		mPlayerCore.InitParam(StreamData.VODPlayInfo.getAddress(),
				StreamData.VODPlayInfo.getPort(),
				StreamData.VODPlayInfo.getUsername(),
				StreamData.VODPlayInfo.getPassword(),
				StreamData.MediaStreamType);
		mPlayerCore.SetCompanyIdentity(CompanyID);
		IsinPlayerView = true;
		mPlayerCore.SetIsinPlayerView(IsinPlayerView);
		mPlayerCore.SetRecordFileName(StreamData.VODPlayInfo
				.getFileInfoSearchRet().getFileName());
		// an address with a dot is a direct connection, anything else goes through P2P
		if (StreamData.VODPlayInfo.getPort() >= 0
				&& StreamData.VODPlayInfo.getAddress().contains(".")) {
			mPlayerCore.SetStreamParserType(StreamData.HZXM);
		} else {
			mPlayerCore.SetStreamParserType(StreamData.HZXMNAT);
		}

		mPlayerCore.Play(myVideoFile, mImageView);
		Thread ThreadGetState = new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				GetPlayerStateThread();
			}
		});
		// The poller runs one step below normal priority so that it yields to decoding and UI
		// work.
		ThreadGetState.setPriority(Thread.NORM_PRIORITY - 1);
		ThreadGetState.start();
		// The lock is only created here. It is acquired in onResume, which runs after onCreate, so
		// it is never null there.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	private void setViews() {
		back = (ImageButton) findViewById(R.id.back);
		bufferSeekBar = (SeekBar)findViewById(R.id.buffer_seekbar);
		startTime = (TextView)findViewById(R.id.vodstarttime);
		endTime = (TextView)findViewById(R.id.vodendtime);
		layout_buffer = (RelativeLayout) findViewById(R.id.layout_buffer);
		mPlay = (ImageButton) findViewById(R.id.play);
		mPause = (ImageButton) findViewById(R.id.pause);
		mTitle = (TextView) findViewById(R.id.maintitlebar);
		mTitleLinear = (LinearLayout) findViewById(R.id.titilelinear);
		mPlayLinear = (LinearLayout) findViewById(R.id.playerlinear);
		mImageView = (ImageView) findViewById(R.id.imageview);
		mStatusBar = (TextView) findViewById(R.id.statusbar);
		mSnap = (ImageButton) findViewById(R.id.snap);
		// Created during onCreate on the main thread, so every state Message from the poller is
		// handled on the UI thread. The handler runs about twice a second for as long as polling
		// lasts.
		myhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int ret = msg.what;
				if (ret == 3) { // connect failed
					Log.e("Reconect", "SDKError.Statue_ConnectFail");
					mStatusBar.setText(R.string.connectserverfail);
					mPlay.setVisibility(View.VISIBLE);
					mPause.setVisibility(View.GONE);
					mPlayerCore.Stop();
				} else if (ret == -9) {
					Log.e("Reconect", "SDKError.Exception_ERRO");
					mStatusBar.setText(R.string.networkerro);
					mPlayerCore.Stop();
				} else if (ret == -10) {
					Log.e("Reconect", "SDKError.NET_NODATA_ERROR");
					mStatusBar.setText(R.string.noresponse);
					mPlayerCore.Stop();
					// In contrast to the other errors, code -10 restarts playback of the same file
					// after stopping it, and -11 restarts without stopping first.
					mPlayerCore.Play(myVideoFile, mImageView);
				} else if (msg.what == -11) {
					Log.e("Reconect", "SDKError.Exception_ERROR");
					mPlayerCore.Play(myVideoFile, mImageView);
				} else if (msg.what == -15) {// 录像回放结束
					Log.e("Reconect", "SDKError.Statue_RecordFileOver");
					mPlayerCore.Stop();
				}  else if (msg.what == 6) { // paused
					Log.e("Reconect", "SDKError.Statue_PAUSE");
					mStatusBar.setText(R.string.paused);
					mPlay.setVisibility(View.VISIBLE);
					mPause.setVisibility(View.GONE);
				} else if (msg.what == 1) { // playing
					// Start time of day of the file in seconds. Example: a file starting at
					// 10:00:00 gives 36000, and a reported play time of 36120 then means 120 s
					// into the file.
					long TimeSec = myVideoFile.shour * 3600 + myVideoFile.sminute * 60 + myVideoFile.ssecond;
					bufferSeekBar.setEnabled(true);
					playTimeSec = mPlayerCore.GetCurrentPlayTime();
					// A file that starts at midnight has TimeSec 0. A play time more than a minute
					// past the file length is then treated as invalid and reset to 0.
					if (TimeSec == 0 && playTimeSec > vodTimeSec + 60) {
						playTimeSec = 0;
					}
					if (playTimeSec - (int)TimeSec > vodTimeSec) {
						mPlayerCore.Stop();
						// Returning here skips the reset and pause handling at the end of the
						// method.
						return ;
					}
					int currentpos = bufferSeekBar.getProgress();
					int wanttopos = playTimeSec - (int)TimeSec;
					int result = 1000;
					
					// only move the bar when the jump is small compared to its length
					if (currentpos > wanttopos) { 
						// The bar moves only if max divided by the jump is above 20, that is, if
						// the jump is under a twentieth of the bar. Example with max 3600 and
						// current position 100: a target of 250 gives 3600/150 = 24 and the bar
						// moves; a target of 300 gives 3600/200 = 18 and the bar stays put.
						result = bufferSeekBar.getMax() / (currentpos - wanttopos);
					} else if (currentpos < wanttopos){
						result = bufferSeekBar.getMax() / (wanttopos - currentpos);
					} else {
						result = 1000;
					}
					if (result > 20) {
						bufferSeekBar.setProgress(playTimeSec - (int)TimeSec);
					}
					
					// The label shows the absolute time of day, not the offset into the file.
					// Example: 36120 becomes 10:02:00.
					long hour = playTimeSec / 3600;
					long min = playTimeSec % 3600 / 60 ;
					long sec = playTimeSec % 60;
					Log.e("playTimeSec", "playTimeSec is:" + playTimeSec);
					if (playTimeSec > 0) {
						startTime.setText(getStartTime((int)hour, (int)min, (int)sec));
					}
					mStatusBar.setText(R.string.play);
					mPlay.setVisibility(View.GONE);
					mPause.setVisibility(View.VISIBLE);
					// The screen can rotate only while playing. State 2 locks it back to portrait.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (ret == -1) {
					mStatusBar.setText(R.string.passworderro);
					openOptionsDialog(getResources().getString(
							R.string.passworderro));
					mPlayerCore.Stop();
				} else if (ret == -2) {
					mStatusBar.setText(R.string.usererro);
					openOptionsDialog(getResources().getString(
							R.string.usererro));
					mPlayerCore.Stop();
				} else if (ret == -3) {
					openOptionsDialog(getResources().getString(
							R.string.loginfail));
					mPlayerCore.Stop();
				} else if (ret == -5) {
					mStatusBar.setText("Locked user!");
					mPlayerCore.Stop();
				} else if (ret == -6) {
					openOptionsDialog("Server is busying now!");
					mPlayerCore.Stop();
				} else if (ret == -16) {
					openOptionsDialog(getResources().getString(
							R.string.havenorighterro));
					mPlayerCore.Stop();
				} else if (ret == -14) {
					openOptionsDialog(getResources().getString(
							R.string.maxusererro));
					mPlayerCore.Stop();
				}  else if (ret == 4) {
					mStatusBar.setText(R.string.connectserver);
				} else if (ret == 5) {
					mStatusBar.setText(R.string.connectserversucess);
				} else if (ret == -12) {
					openOptionsDialog(getResources().getString(
							R.string.invaliddevice));
					mPlayerCore.Stop();
				} else if (ret == -13) {// 通道超过最大数

					openOptionsDialog(getResources().getString(
							R.string.Maxchannel));
					mPlayerCore.Stop();
				} else if (ret == 2) { // stopped
					mStatusBar.setText(R.string.stop);
					mPlay.setVisibility(View.VISIBLE);
					mPause.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					bufferSeekBar.setEnabled(false);
				}
				// Every state other than playing or paused rewinds the bar to 0, even the
				// status-only codes 4 and 5.
				if (ret != 1 && ret != 6) {
					playTimeSec = 0;
					bufferSeekBar.setProgress(playTimeSec);
				}
				// IsPausing takes precedence over the state branch above, so the buttons and text
				// show paused whenever the player reports it.
				if(mPlayerCore.IsPausing){
					mPlay.setVisibility(View.VISIBLE);
					mPause.setVisibility(View.GONE);
					mStatusBar.setText(R.string.paused);
				}else{
					super.handleMessage(msg);
				}
			}
		};
		setViewsAttribute();
		setViewsEvent();
	}
	
	private void setViewsAttribute() {
		mStatusBar.setText("v" + StreamData.versionName);
		if (adView != null && (BADviewEnable == false)) {
			adView.setVisibility(View.GONE);
		}
		// The bar works in whole seconds from 0 to the recording length, so its progress is
		// directly a seek offset.
		vodTimeSec = StreamData.VODPlayInfo.getFileInfoSearchRet().getDifferTimeBySec();
		startTime.setText(StreamData.VODPlayInfo.getFileInfoSearchRet().getStartTime());
		endTime.setText(StreamData.VODPlayInfo.getFileInfoSearchRet().getEndTime());
		bufferSeekBar.setMax(vodTimeSec);
	}
	
	private void setViewsEvent() {
		mPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When the player is paused, by state 6 or by IsPausing, this resumes it.
				// Otherwise, if it is not playing, the connection is re-initialised and the file
				// replayed from the start. If it is already playing, the click only logs.
				if (mPlayerCore.GetPlayerState() != 6 && mPlayerCore.IsPausing == false) {
					if (mPlayerCore.GetPlayerState() != 1) {
						mPlayerCore.InitParam(StreamData.VODPlayInfo.getAddress(),
								StreamData.VODPlayInfo.getPort(),
								StreamData.VODPlayInfo.getUsername(),
								StreamData.VODPlayInfo.getPassword(),
								StreamData.MediaStreamType);
						mPlayerCore.Play(myVideoFile, mImageView);
					} else {

						Log.w("mPlayerCore.GetPlayerState()", "is "
								+ mPlayerCore.GetPlayerState());
					}
				} else {
					mPlayerCore.Resume();
				}
			}
		});

		mPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pausing is only requested while the player reports state 1.
				if (mPlayerCore.GetPlayerState() == 1) {
					mPlayerCore.Pause();
				}
			}
		});

		// google adview setting
		if (adView != null) {
			adView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					adView.setVisibility(View.GONE);
					if (mTitle != null) {
						mTitle.setVisibility(View.VISIBLE);
					}
				}
			});
			// When an ad arrives and the ad view is visible, the title bar is hidden. Clicking the
			// ad hides it and shows the title again.
			adView.setAdListener(new AdListener() {
				public void onDismissScreen(Ad ad) {
				}

				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
					Log.d("AD", " failed to  Receive AD");
				}

				public void onLeaveApplication(Ad ad) {
				}

				public void onPresentScreen(Ad ad) {
				}

				public void onReceiveAd(Ad ad) {
					if (adView.getVisibility() == View.VISIBLE) {
						if (mTitle != null) {
							mTitle.setVisibility(View.GONE);
						}
					}

					Log.d("AD", "Receive AD");
				}
			});
		}
		
		mSnap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A snapshot is only requested while playing and with external storage mounted.
				// The player is just flagged to save the next picture.
				if (GetPlayerState() == 1) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						mPlayerCore.SetSnapPicture(true);
						Toast.makeText(VodPreview.this, R.string.savetips,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VodPreview.this, R.string.NoSdcard,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(VodPreview.this, R.string.nopictips,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		bufferSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the position where the drag ends is used; intermediate progress changes are
				// ignored. The modal dialog blocks the UI until SeekHandler dismisses it.
				seekTimeSec = seekBar.getProgress();
				showDialog(PDSEEKING);
				Thread t=new Thread(SeekThread);
				t.start();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog stays up until backHandler dismisses it, after Stop has returned on
				// the worker thread.
				showDialog(PDBACK);
				backActivity();
			}
		});
	}

	/*
	 * this is the method that get player controler's status
	 */
	public int GetPlayerState() {
		// Returns 0 before the player exists, so callers never need a null check.
		return mPlayerCore != null ? mPlayerCore.GetPlayerState() : 0;
	}

	private boolean IsinPlayerView = true;

	public void GetPlayerStateThread() {
		try {
			Log.i("GetPlayerStateThread first", "player statu is:");
			while (true) {
				if (ThreadisTrue == false) {
					break;
				}
				// IsinPlayerView is set to true in onCreate and is not changed in this class, so
				// every pass posts a state.
				if (IsinPlayerView == true) {
					int ret = GetPlayerState();
					Log.i("GetPlayerStateThread", "player statu is:" + ret);

					// A new Message object is created on every pass, because a Message cannot be
					// reused while it is still queued.
					Message message = new Message();
					message.what = ret;
					myhandler.sendMessage(message);
					
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides every control area and stretches the video to fill the screen; any other
		// orientation restores the controls and keeps the aspect ratio.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout_buffer.setVisibility(View.GONE);
			if (mTitleLinear != null) {
				mTitleLinear.setVisibility(View.GONE);
			}
			mPlayLinear.setVisibility(View.GONE);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			layout_buffer.setVisibility(View.VISIBLE);
			if (mTitleLinear != null) {
				mTitleLinear.setVisibility(View.VISIBLE);
			}
			mPlayLinear.setVisibility(View.VISIBLE);
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		super.onConfigurationChanged(newConfig);
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    //return: If you handled the event, return true. If you want to allow the event to be handled by the next receiver, return false.
	    boolean result = true;
	    switch (keyCode)
	    {
	        // The back key is consumed and runs the same exit path as the back button. All other
	        // keys go to the default handling.
	        case KeyEvent.KEYCODE_BACK:
	        	showDialog(PDBACK);
	            backActivity();
	            break;
	        default:
	            result = super.onKeyDown(keyCode, event);
	            break;
	    }
	    return result;
	}
	/**
	 * Stop runs off the UI thread because it may block. The activity is only finished once the
	 * message reaches backHandler on the UI thread.
	 */
	private Runnable backThread=new Runnable() {
		public void run() {
			mPlayerCore.Stop();
			backHandler.sendEmptyMessage(PDBACK);
		}
	};
	
	private Handler backHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog(PDBACK);
			finish();
			super.handleMessage(msg);
		}
	};
	
	private void backActivity() {
		// Polling is stopped first so that no state message reaches the handler while the player
		// shuts down.
		ThreadisTrue = false;
		Thread t=new Thread(backThread);
		t.start();
	}
	
	@Override
	protected void onDestroy() {
		// Covers ways of being destroyed other than backActivity, by stopping polling and
		// playback.
		ThreadisTrue = false;
		mPlayerCore.Stop();
		super.onDestroy();
	}

	/**
	 * The OK button has an empty listener, so it only closes the dialog.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(
						this.getResources().getString(
								R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(
						getResources().getString(
								R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}
	
	/**
	 * These ids are used both for showDialog and as message codes to the handlers that dismiss the
	 * matching dialog.
	 */
	private static final int PDBACK = 1;
	private static final int PDSEEKING = 2;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both dialogs cannot be cancelled, so the user must wait for the worker thread to finish.
		final ProgressDialog dialog;
		if (id == PDBACK) {
			dialog = new ProgressDialog(VodPreview.this);
			dialog.setTitle(R.string.message);
			dialog.setMessage(getString(R.string.exiting));
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
		} else if (id == PDSEEKING) {
			dialog = new ProgressDialog(VodPreview.this);
			dialog.setMessage(getString(R.string.seeking));
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
		} else {
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * The player is paused around the seek and resumed afterwards. The seek is given the file's
	 * start date and time plus the offset in seconds, and the dialog is dismissed through
	 * SeekHandler on the UI thread.
	 */
	private Runnable SeekThread = new Runnable() {
		public void run() {
			mPlayerCore.Pause();
			mPlayerCore.SetCurrentPlayTime(seekTimeSec);
			Utility.Owsp_DATE mydate=new Utility.Owsp_DATE();
			Utility.Owsp_TIME myTime=new Utility.Owsp_TIME();
			mydate.m_year=myVideoFile.syear;
			mydate.m_month=(byte)myVideoFile.smonth;
			mydate.m_day=myVideoFile.sday;
			myTime.m_hour=myVideoFile.shour;
			myTime.m_minute=myVideoFile.sminute;
			myTime.m_second=myVideoFile.ssecond;
			mPlayerCore.SeekVideoFile(mydate,myTime,seekTimeSec);
			mPlayerCore.Resume();
			SeekHandler.sendEmptyMessage(PDSEEKING);
		}
	};
	
	private Handler SeekHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog(PDSEEKING);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Pads each part to two digits: 9, 5, 7 gives 09:05:07. Values of 100 or more are not
	 * truncated.
	 */
	public String getStartTime(int starthour, int startmin, int startsec) {
		String hour = String.valueOf(starthour);
		String min = String.valueOf(startmin);
		String sec = String.valueOf(startsec);
		if (starthour < 10) {
			hour = "0" + hour;
		}
		if (startmin < 10) {
			min = "0" + min;
		}
		if (startsec < 10) {
			sec = "0" + sec;
		}
		return hour + ":" + min + ":" + sec;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the screen fully on during playback. Each acquire here is paired with a release in
		// onPause.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}
}
