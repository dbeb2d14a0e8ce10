/*
 * Wraps one AllStreamParser session per device, built from the address, credentials, channel and
 * stream type stored by SetDvrInfo, SetCurChanel and InitParam. Login, both Play overloads and
 * PlayBackByTime each call Stop first, which waits for the alarm thread to exit and discards the
 * old parser, then create a fresh parser and call Prepare. After a successful play, when
 * bUpdateAlarm is set, a background thread drains alarms into the static PlayerCore.LastAlarmFrame
 * and counts idle polls in checkconnection. GetNextVideoFrame and GetNextAudioFrame reset that
 * counter whenever they return a frame. Most other methods forward to the parser if one exists and
 * return a fixed default otherwise.
 */
package com.Player.Source;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Player.Core.PlayerCore;
import com.stream.AllStreamParser;

import java.nio.ByteBuffer;

/**
 * The int constants select the parser variant passed to new AllStreamParser. Only OWSP, HZXMNAT,
 * HZZLNAT and SHTLCAR change behaviour inside this class.
 */
public class AllSource implements SourceInterface {
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
    public static final int HBGK = 2;
    public static final int RMSX = 3;
    public static final int HZXM = 4;
    public static final int ZHAL = 5;
    public static final int ZSXW = 6;
    public static final int HZDH = 7;
    public static final int HZZL = 8;
    public static final int HKSTREAM = 9;
    public static final int RTSP = 10; 			//RTSP码流
    public static final int HZXMNAT = 11;
    public static final int BJKLX = 12;
    public static final int HBHY = 13;
    public static final int QHKJ = 14;
    public static final int BXSC = 15;
	public static final int QQZM = 16;
	public static final int NEWSZRM = 17;
    public static final int QQZMNAT = 18;
	public static final int NETSDK = 19;
	public static final int HZZLNAT = 20;
	public static final int HAIKANG = 21;
	public static final int SHTLCAR = 22;
	public static final int SZKT = 23;
	public static final int GZJNNAT = 24;
	public static final int SHJUSHI= 25;
	
	public static final int FZRSTREAM = 200;
	public static final int UMSP = 29;
		
    /**
     * Supplies the Android context, company identity and P2P/DDNS server used whenever a parser is
     * configured. It is set by InitParam, which must run before any method that prepares a parser.
     */
    public PlayerCore myPlayerCore=null;
    /**
     * Raised once per idle cycle of the alarm thread, about every 100 ms, and cleared by each
     * delivered frame and by Stop. It therefore approximates how long it has been since the last
     * frame arrived.
     */
    public int checkconnection=0;
    
    public 	Thread dataRecivethread = null;				//数据接收线程
	public 	int CurChanelIndex=0;						//当前通道
	public 	int MediaStreamType=1;															//主码流（1）,子码流(2)
	public 	int ChanelToalNum=0;														//通道总数
	/**
	 * Starts at 4 and is reported by GetSourceState only while no parser exists, unless it holds
	 * -11.
	 */
	private int CurStatu=4;
	/**
	 * Loop condition of the alarm thread. It is volatile so that Stop's write is seen by the
	 * polling thread.
	 */
	private volatile boolean ThreadisTrue=false;
	/**
	 * Reusable frame buffers, allocated lazily by the frame getters and dropped by Stop, so each
	 * new session reallocates them.
	 */
	public ByteBuffer pInBuffer264 = null;
	public ByteBuffer pInBufferAudio = null;
	private AllStreamParser StreamParser=null;
	
	public String Address=null, Username=null, Password=null;
	public int Port=0;
	public int StreamParserType=0;
	String imsi = null;
	String PackageName = null;
	
	/**
	 * Only records the parser type and builds an unstarted thread. Alarm polling defaults to on.
	 */
	public AllSource(int TempStreamParserType)
	{
		StreamParserType = TempStreamParserType;
		Log.d("AllSource","AllSource");
		dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread");		
		dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
		bUpdateAlarm = true;
	}
	
	
	/**
	 * Resolves a device identifier: the subscriber ID first, then the device ID, then a fixed
	 * string. Because of this chain, the imsi passed to Prepare is not null after this call. The
	 * method returns false on every path, so its result is not a success flag.
	 */
	public boolean InitParam(PlayerCore playerCore) {
		myPlayerCore = playerCore;
		TelephonyManager mTelephonyMgr;  
		mTelephonyMgr = (TelephonyManager)myPlayerCore.mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    imsi = mTelephonyMgr.getSubscriberId(); 
	    if(imsi == null)
	    {
	    	imsi = mTelephonyMgr.getDeviceId();
	    	if(imsi == null)
	    	{
	    		imsi = "000000000000";
	    	}
	    }
	    Log.e("imsi", "imsi is "+imsi);
	    PackageName = myPlayerCore.mContext.getPackageName();
	    Log.e("PackageName", "PackageName is "+PackageName);
		return false;
	}
    
	public void Pause()
	{
		if(StreamParser != null)
			StreamParser.Pause();
	}
	
	public void SetRecordFileName(String RecordFileName)
	{
		
	}
	
	public void Resume()
	{
		if(StreamParser != null)
			StreamParser.Resume();
	}
	
	/**
	 * Converts the start time plus an offset in seconds into an absolute Date_Time. For example,
	 * 23:50:00 with an offset of 900 gives 86700 s, so hour is 24, min is 5 and sec is 0; day
	 * becomes m_day+1 and hour becomes 0. Whole days are carried only into the day field, not into
	 * the month or year.
	 */
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offset)
	{
		long playTimeSev = startime.m_hour *3600 + startime.m_minute *60 + startime.m_second+offset;
    	long hour = playTimeSev/3600;
    	long min = (playTimeSev%3600)/60;
    	long sec = (playTimeSev%3600)%60;
    	
    	Date_Time seektime=new Date_Time();
        seektime.year = startdate.m_year;
        seektime.month = startdate.m_month;
        seektime.day   = (byte)(startdate.m_day+hour/24);
        seektime.hour = (byte)(hour%24);
        seektime.minute   = (byte)min;
        seektime.second   = (byte)sec;
        seektime.minsecond = 0;   
        
        Log.d("seek 录像", seektime.hour + ":" + seektime.minute +":"+ seektime.second);
		if(StreamParser != null)
			return StreamParser.Seek(seektime);
		
		return 0;
	}
	
	public int SwitchChannel(int destchannel)
	{
		if(StreamParser != null)
			return StreamParser.SwitchChannel(destchannel);
		return 0;
	}
	
	public int GetVideoFrameLeft()
	{
		if(StreamParser != null)
			return StreamParser.GetVideoFrameLeft();
		
		return 0;
	}
	
	public int GetAudioFrameLeft()
	{
		if(StreamParser != null)
			return StreamParser.GetAudioFrameLeft();
		
		return 0;
	}
	
	
    /**
     * Plays a recorded file on the channel named by the file, not on CurChanelIndex. The pauses of
     * 200 ms after Stop and 1000 ms after Prepare space out the teardown, connect and play steps.
     * Any Prepare or Play result of 0 or below returns false without starting the alarm thread.
     */
    public synchronized boolean Play(TVideoFile myVideoFile) {
		boolean succeed = false;
		try {
			Stop();
			Thread.sleep(200);
			if(StreamParser == null)
			{
				StreamParser = new AllStreamParser(StreamParserType);
			}
			
			if(StreamParser == null)
			{
				SetSourceState(3);
				return false;
			}
			else
			{
		        Log.d("TCP","play videofile connecting......"+myVideoFile.Channel);
		        StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
		        StreamParser.SetP2PorDDNSServer(myPlayerCore.P2PorDDNSserver);
		        if(PackageName != null)
				{
		        	StreamParser.SetPackageName(PackageName);
				}
		        Log.e("imsi", "imsi is "+imsi);
		        int ret = StreamParser.Prepare(Address, Port, Username, Password, myVideoFile.Channel, MediaStreamType, imsi);
				Log.d("TCP","Prepare result is:!!!!"+ret);
				if(ret <= 0)
					return false;
				Thread.sleep(1000);
	        	ret    = StreamParser.Play(myVideoFile);
	    		Log.d("TCP","play videofile connected!!!!"+ret);
	    		if(ret <= 0)
	    			return false;
	    		if(bUpdateAlarm)
	    		{
					ThreadisTrue=true;
					Thread.sleep(200);
					// A new Thread object is needed here because a thread started by an earlier
					// play cannot be started again.
					dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread"); //线程只能启动一次, 每次播放新建
					dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
					dataRecivethread.start();	
				}
	    		succeed = true;
			}
			
		} catch (Exception e) { 
			e.printStackTrace();
			succeed = false;
		}
		
		return succeed;
	}
	
	
	/**
	 * Connects and authenticates only: it neither starts a stream nor the alarm thread. It leaves
	 * a prepared parser in place for later control calls.
	 */
	public synchronized boolean Login() {
		boolean succeed = false;
		try {
			Stop();
						
			if(StreamParser == null)
				StreamParser = new AllStreamParser(StreamParserType);
			
			if(StreamParser == null)
			{
				SetSourceState(3);
				return false;
			}
			Log.d("TCP","Prepare......");
			StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
			
			if(PackageName != null)
			{
	        	StreamParser.SetPackageName(PackageName);
			}
			// The server is passed on only when it is longer than four characters. Shorter or null
			// values leave the parser at its own setting.
			if(myPlayerCore.P2PorDDNSserver != null && myPlayerCore.P2PorDDNSserver.length() > 4 )
			{
				StreamParser.SetP2PorDDNSServer(myPlayerCore.P2PorDDNSserver);
			}
			int ret = StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, MediaStreamType, imsi);
			if(ret <= 0)
			{
				Log.d("TCP","Prepare failed......"+ret);
				succeed = false;
			}
			else
			{		
				Log.d("TCP","Prepare sucess"+ret);
				succeed = true;
			}		
			
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		}
		
		return succeed;
	}
	
	/**
	 * Live play on CurChanelIndex: teardown, configure, Prepare, optional speed restore, Play,
	 * then the alarm thread. A result of 0 or below from either Prepare or Play yields false.
	 */
	public synchronized boolean Play() {
		boolean succeed = false;
		try {
			Stop();
						
			if(StreamParser == null)
				StreamParser = new AllStreamParser(StreamParserType);
				
			if(StreamParser == null)
			{
				SetSourceState(3);
				return false;
			}
			Log.d("TCP","Prepare......");
			StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
			if(PackageName != null)
			{
	        	StreamParser.SetPackageName(PackageName);
			}
			
			if(myPlayerCore.P2PorDDNSserver != null && myPlayerCore.P2PorDDNSserver.length() > 4 )
			{
				StreamParser.SetP2PorDDNSServer(myPlayerCore.P2PorDDNSserver);
			}
			
			int ret = -1;
			// The OWSP parser is prepared without the device identifier. Every other type receives
			// imsi.
			if(StreamParserType == OWSP)
			{
				ret = StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, MediaStreamType);
			}
			else
			{
				ret = StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, MediaStreamType, imsi);	
			}
			
			if(ret <= 0)
			{
				Log.d("TCP","Prepare failed ret is......"+ret+"StreamParserType is:"+StreamParserType + Address);
				succeed = false;
			}
			else
			{		
				Log.d("TCP","Prepare sucess"+ret);
				Log.d("TCP","Start Play 0000......");
		   		if(StreamParserType == HZXMNAT || StreamParserType == HZZLNAT)
				{
					Thread.sleep(200);
				}
				// Stop discarded the previous parser together with its speed setting, so any
				// non-default speed stored by ControlMp4PlaySpeed is reapplied before playing.
				if(Mp4PlaySpeed != 100)
				{
					StreamParser.ControlMp4PlaySpeed(Mp4PlaySpeed);
				}
				Log.d("TCP","Start Play 1111......");
	        	ret = StreamParser.Play();
				Log.d("TCP","End Play 0000......");
	    		if(ret <= 0)
	    		{
	    			Log.d("TCP","Play fail!!!!"+ret);
	    			succeed = false;
	    		}
	    		else
	    		{
	    			Log.d("TCP","Play sucess!!!!"+ret);
	    			if(bUpdateAlarm)
	    			{
		    			ThreadisTrue=true;
		    			dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread");
		    			dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
		    			dataRecivethread.start();	
	    		    }
	    			succeed = true;
	    		}
	    		
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		}
		
		return succeed;
	}
	
	
	public int SendPPTAudio(ByteBuffer pInBuffer, int length, int isEncode)
	{
		try {
			if(StreamParser != null)
				return StreamParser.SendPPTAudio(pInBuffer, length, isEncode);
		
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return 0;
	}
	
	/**
	 * Uses the current session if there is one. Otherwise it creates, configures and prepares a
	 * parser just for the reboot. That parser is left in StreamParser afterwards. It returns -1 on
	 * preparation failure or exception, otherwise the parser's result.
	 */
	public int RebootDevice()
	{
		int result = -1;
		try {
			if(StreamParser != null)
			{
				result = StreamParser.RebootDevice();
			}
			else
			{
				StreamParser = new AllStreamParser(StreamParserType);
					
				if(StreamParser == null)
				{
					SetSourceState(3);
					result = -1;
				}
				else
				{
					Log.d("TCP","Prepare......");
					StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
					
					if(myPlayerCore.P2PorDDNSserver != null && myPlayerCore.P2PorDDNSserver.length() > 4 )
					{
						StreamParser.SetP2PorDDNSServer(myPlayerCore.P2PorDDNSserver);
					}
					
					int ret = StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, MediaStreamType, imsi);
					if(ret <= 0)
					{
						Log.d("TCP","Prepare failed......"+ret);
						result = -1;
					}
					else
					{
						result = StreamParser.RebootDevice();				
						if(result <= 0)
						{
							Log.d("TCP","RebootDevice fail!!!!"+result);
						}
					}
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		
		return result;
	}
	
	public int StartPPtTalk()
	{
		try {
			if(StreamParser != null)
				return StreamParser.StartPPtTalk();
		
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return 0;
	}
	
	public int StopPPtTalk()
	{
		try {
			if(StreamParser != null)
				return StreamParser.StopPPtTalk();
		
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return 0;
	}
	
	public void SetPtz(int PtzCmd, int PtzData)
	{
		try {
			if(StreamParser != null)
				StreamParser.SetPtzCmd(PtzCmd, PtzData, CurChanelIndex);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void SetPtzEx(int PtzCmd, int PtzData)
	{
		try {
			if(StreamParser != null)
				StreamParser.SetPtzCmdEx(PtzCmd, PtzData, CurChanelIndex);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void SetPtzEx(int PtzCmd, int PtzData, int ChanelIndex)
	{
		try {
			if(StreamParser != null)
				StreamParser.SetPtzCmdEx(PtzCmd, PtzData, ChanelIndex);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the cached total from the parser when one exists. Without a parser it returns the
	 * last cached value, which is 0 before any refresh.
	 */
	public int GetChanelnum()
	{
		if(StreamParser != null)
		{
			ChanelToalNum=StreamParser.GetChannelNum();
		}
		
		return ChanelToalNum;
	}

	/**
	 * Clearing ThreadisTrue and then spinning in 30 ms steps until SourceThreadisExit is true
	 * makes sure the alarm thread no longer calls StreamParser before it is nulled.
	 * SourceThreadisExit starts true, so there is no wait when no thread was ever started. The
	 * method is synchronized and reentrant, so the synchronized play methods can call it while
	 * holding the lock.
	 */
	public  synchronized void Stop() {
		try {
			checkconnection=0;
			ThreadisTrue=false;
			while(!SourceThreadisExit)
			{
				Thread.sleep(30);
			}
			
			if(StreamParser != null)
			{  				
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser=null;  				
				
			}

			// Overwrites any earlier -11, so GetSourceState again defers to the parser or to this
			// value.
			SetSourceState(2);

	        pInBuffer264 = null;
	        pInBufferAudio = null;
	        System.gc();	
	        checkconnection=0;
	        Log.d("TCP","disconnect");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same teardown as Stop, but it also calls ReleaseIdleClient on the parser before discarding
	 * it, and it skips System.gc.
	 */
	public  synchronized void StopandRelease() {
		try {
			checkconnection=0;
			ThreadisTrue=false;
			while(!SourceThreadisExit)
			{
				Thread.sleep(30);
			}
			
			if(StreamParser != null)
			{  				
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser.ReleaseIdleClient();
				StreamParser=null;
			}

			SetSourceState(2);

	        pInBuffer264 = null;
	        pInBufferAudio = null;
	        checkconnection=0;
	        Log.d("TCP","disconnect");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TAlarmFrame GetNextAlarm()
	{
		return StreamParser.GetOneAlarm();
	}
	public boolean bUpdateAlarm;
	public void SetAlarmAutoUpdate(boolean bupdate)
	{
		bUpdateAlarm = bupdate;
	}
	/**
	 * The inner loop drains every queued alarm until GetOneAlarm returns null, and only then
	 * sleeps 100 ms. A burst of alarms is therefore handled in one cycle. An exception ends the
	 * thread and sets state -11, which GetSourceState then reports in preference to the parser
	 * status.
	 */
	public void ReciveThreadProcessing() throws InterruptedException {
		try {
			int lastalarmsecond = 0;
			int curretalarmsecond = 0;
			while (ThreadisTrue) {
				while (ThreadisTrue) {
					TAlarmFrame tempAlarmFrame = null;
					tempAlarmFrame = StreamParser.GetOneAlarm();
					if(tempAlarmFrame == null)
						break;
					else
					{
						// Each alarm is stamped with this source's address and port, so alarms
						// from different sources can be told apart in the shared static last-alarm
						// slot.
						tempAlarmFrame.Address = Address;
						tempAlarmFrame.Port = Port;
						
						if(PlayerCore.LastAlarmFrame.Address != null)
						{
							if(PlayerCore.LastAlarmFrame.Address.equals(tempAlarmFrame.Address))
							{
								// same alarm repeated: only take it over after the configured interval
								if(PlayerCore.LastAlarmFrame.Channel == tempAlarmFrame.Channel && PlayerCore.LastAlarmFrame.nAlarmType == tempAlarmFrame.nAlarmType)
								{
									// Only minute and second are compared. For example, a last
									// alarm at 59:50 (3590 s) and a current one at 00:05 (5 s)
									// give (5-3590+3600)%3600 = 15. The new alarm replaces the
									// stored one only if 15 exceeds AlarmBetweenIndex.
									lastalarmsecond = PlayerCore.LastAlarmFrame.minute*60+PlayerCore.LastAlarmFrame.second;
									curretalarmsecond = tempAlarmFrame.minute*60 + tempAlarmFrame.second;
									if((curretalarmsecond-lastalarmsecond+3600)%3600 > PlayerCore.AlarmBetweenIndex) //只有分秒: 跨整点也算
									{
										PlayerCore.LastAlarmFrame = tempAlarmFrame;
										PlayerCore.LastAlarmPlayer =myPlayerCore;
									}
								}
								else
								{
									// A different channel or alarm type from the same address
									// always replaces the stored alarm immediately.
									PlayerCore.LastAlarmFrame = tempAlarmFrame;
									PlayerCore.LastAlarmPlayer =myPlayerCore;
								}
							}
							else
							{
								PlayerCore.LastAlarmFrame = tempAlarmFrame;
								PlayerCore.LastAlarmPlayer =myPlayerCore;
							}
						}
						else
						{
							PlayerCore.LastAlarmFrame = tempAlarmFrame;
							PlayerCore.LastAlarmPlayer =myPlayerCore;
						}
						
						Log.d("发生报警...", "报警时间："+tempAlarmFrame.month+"-"+tempAlarmFrame.day+
									  "-" +tempAlarmFrame.year+"报警类型:"+tempAlarmFrame.nAlarmType+"报警通道:"+tempAlarmFrame.Channel);
					}
				} 
				
				checkconnection++;
				Thread.sleep(100);
				
			}

		} catch (Exception e) {
			e.printStackTrace();	
			SetSourceState(-11);
		}

	}

	/**
	 * Set false when the thread begins and true when ReciveThreadProcessing returns or is
	 * interrupted. Stop polls this flag.
	 */
	public volatile boolean SourceThreadisExit = true;
	public Runnable doReciveThreadProcessing = new Runnable() {
		public void run() {
			try {
				SourceThreadisExit = false;
				ReciveThreadProcessing();				
				SourceThreadisExit = true;
			} catch (InterruptedException e) {
				e.printStackTrace();	
				SourceThreadisExit = true;
			}
		}

	};
	
	
	public void SetDvrInfo(String tempAdrress, int tempPort, String tempUsername, String tempPassword, int tmpMediaStreamType) {
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;
		MediaStreamType = tmpMediaStreamType;
		Address = Address.replaceAll("http://","");
		Log.e("Address is:", Address);
	}
	
	public TDeviceInfor_SHTL GetNextDevice() {
		if(StreamParser != null)
			return StreamParser.GetNextDevice();
		else
			return null;
    }

    public TGprsFrame_SHTL GetNextGpsInfo() {
    	if(StreamParser != null)
    		return StreamParser.GetNextGpsInfo();
		else
			return null;
    }
    
	public 	void SetCurChanel(int tempCurChanelIndex)
	{
		CurChanelIndex=tempCurChanelIndex;
	}
    
	/**
	 * A stored -11 takes priority. Otherwise the live parser's status is returned, falling back to
	 * CurStatu when there is no parser.
	 */
	public int GetSourceState()
	{
		if(CurStatu == -11)
		{
			return CurStatu;
		}
		
		if(StreamParser != null)
		{  	
			return StreamParser.GetStatus();
		}
		return CurStatu;
	}

	/**
	 * Returns 3 when no parser exists.
	 */
	public int GetSourceLoginState()
	{
		if(StreamParser != null)
		{  	
			return StreamParser.GetLoginStatus();
		}
		return 3;
	}
	
	public void SetSourceState(int tempStatu)
	{
		CurStatu=tempStatu; 
	    Log.e("CurStatu", "SetSourceState is "+ CurStatu);
	}

	/**
	 * The 512 KiB buffer is allocated once and reused. Its position is reset to 0 before the
	 * parser fills it and again before copying, so the copy always starts at the beginning of the
	 * frame. A null frame or one with iLen 0 yields null and leaves checkconnection unchanged. The
	 * frame bytes are copied into a new iData array of exactly iLen bytes. An OutOfMemoryError at
	 * either step yields null instead of propagating.
	 */
	public TSourceFrame GetNextVideoFrame() {
		TSourceFrame mFrame = null;
		try
		{
			if (pInBuffer264 != null)
			    pInBuffer264.position(0);
			else
			{
				pInBuffer264 = ByteBuffer.allocate( 512 * 1024);
			}
		}catch (OutOfMemoryError e) {
	           Log.e("OutOfMemoryError", "GetNextVideoFrame OutOfMemoryError.........");
	           return mFrame;
		}

		if(StreamParser != null)
		{
			mFrame = StreamParser.GetNextVideoFrame(pInBuffer264);
			if (mFrame == null || mFrame.iLen == 0)
				return null;
			else{
				checkconnection = 0;
			}

		}
		else
		{
			return null;
		}
		if(pInBuffer264 == null)
			return null;
		else
			pInBuffer264.position(0);

		try
		{
			if(pInBuffer264 == null)
				return null;
			mFrame.iData =new byte[mFrame.iLen];
			pInBuffer264.get(mFrame.iData,0,mFrame.iLen);
		}catch (OutOfMemoryError e) {
		           Log.e("OutOfMemoryError", "GetNextVideoFrame new byte OutOfMemoryError.........");
		           mFrame = null;
		}
		return mFrame;
	}


	/**
	 * Follows the same pattern as GetNextVideoFrame, but with a 20 KiB buffer.
	 */
	public TSourceFrame GetNextAudioFrame() {
		TSourceFrame mFrame = null;
		try
		{
			if (pInBufferAudio != null)
			    pInBufferAudio.position(0);
			else
			{
				pInBufferAudio = ByteBuffer.allocate( 20 * 1024);
			}
		}catch (OutOfMemoryError e) {
	           Log.e("OutOfMemoryError", "GetNextAudioFrame OutOfMemoryError.........");
	           return mFrame;
		}

		if(StreamParser != null)
		{
			mFrame = StreamParser.GetNextAudioFrame(pInBufferAudio);
			if (mFrame != null && mFrame.iLen != 0)
				checkconnection = 0;
			else
				return null;

		}
		else
		{
			return null;
		}
		if(pInBufferAudio == null)
			return null;
		else
			pInBufferAudio.position(0);

		try
		{
			if(pInBufferAudio == null)
			{
				return null;
			}		
			 // Frames longer than 10 KiB are discarded unless EncodeType is 10. For example, a
			 // 12288-byte frame with EncodeType 1 returns null, while the same length with
			 // EncodeType 10 is copied.
			 if (mFrame.iLen > 10 * 1024 && mFrame.EncodeType != 10)
			 {
				 Log.e("GetNextAudioFrame", "Error AudioFrame:"+mFrame.iLen);	
				 mFrame = null;
			 }
			 else
			 {
				mFrame.iData =new byte[mFrame.iLen];
				pInBufferAudio.get(mFrame.iData,0,mFrame.iLen);
			 }		
		}catch (OutOfMemoryError e) {
		           Log.e("OutOfMemoryError", "GetNextAudioFrame OutOfMemoryError.........");
		           mFrame = null;
		}
		return mFrame;
	}
	
	public int GetSourcePPTState() {
		if (StreamParser != null) {
			return StreamParser.GetPPTStatus();
		}
		return 0;
	}
	
	public void Close232Comm() {
		if (StreamParser != null) {
			StreamParser.Close232Comm();
		}
	}
	
	public void Close485Comm() {
		if (StreamParser != null) {
			StreamParser.Close485Comm();
		}
	}
	
	public void Open232Comm() {
		if (StreamParser != null) {
			StreamParser.Open232Comm();
		}
	}
	
	public void Open485Comm() {
		if (StreamParser != null) {
			StreamParser.Open485Comm();
		}
	}
	
	public int Send232Data(ByteBuffer R232Data, int length) {
		if (StreamParser != null) {
			return StreamParser.Send232Data(R232Data, length);
		}
		return 0;
	}
	
	public int Send485Data(ByteBuffer R485Data, int length) {
		if (StreamParser != null) {
			return StreamParser.Send485Data(R485Data, length);
		}
		return 0;
	}
	
	public void Set232Comm(int baudrate, int databit) {
		if (StreamParser != null) {
			StreamParser.Set232Comm(baudrate, databit);
		}
	}
	public void Set485Comm(int baudrate, int databit) {
		if (StreamParser != null) {
			StreamParser.Set485Comm(baudrate, databit);
		}
	}
	
	public int Send232DataEx(ByteBuffer R232Data, int length, ByteBuffer RBackData) {
		if (StreamParser != null) {
			return StreamParser.Send232DataEx(R232Data, length, RBackData);
		}
		return 0;
	}
	/**
	 * Only the SHTLCAR parser type is asked to close audio. All other types, a missing parser and
	 * an exception each return 0.
	 */
	public int CloseAudio()
	{		
			try {
				if(StreamParserType == SHTLCAR)
				{
					if (StreamParser != null)
					{
						return StreamParser.CloseAudio();
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		
		return 0;
	}
	public int OpenAudio()
	{
		try {
			if(StreamParserType == SHTLCAR)
			{
				if (StreamParser != null)
				{
					return StreamParser.OpenAudio();
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}
	
	public int SetNetPPPoE(int PortParam) {
		if (StreamParser != null) {
			return StreamParser.SetNetPPPoE(PortParam);
		}
		return 0;
	}
	
	public void SetP2PorDDNSServer(String TempDdnsServer) {
		if (StreamParser != null) {
			StreamParser.SetP2PorDDNSServer(TempDdnsServer);
		}
	}
	
	/**
	 * With no session, a temporary parser answers the query and is discarded at once. The call
	 * therefore does not leave a connection behind.
	 */
	public String GetP2PorDDNSServer(String TempDeviceudid) {		
		if (StreamParser != null) {
			return StreamParser.GetP2PorDDNSServer(TempDeviceudid);
		}
		else
		{
			StreamParser = new AllStreamParser(StreamParserType);
			if(StreamParser == null)
			{
				return null;
			}
			else
			{
				Log.d("GetP2PorDDNSServer","GetP2PorDDNSServer 0000000000000");
				String ret = StreamParser.GetP2PorDDNSServer(TempDeviceudid);
				StreamParser = null;
				return ret;
				
			}
		}
		
	}
	
	public int SynSysTime() {
		if (StreamParser != null) {
			return StreamParser.SynSysTime();
		}
		return 0;
	}
	
	public int SynSysTimeEx(int nYear,int nMonth,int nDay,int nHour,int Minute,int Second) {
		if (StreamParser != null) {
			return StreamParser.SynSysTimeEx(nYear, nMonth, nDay, nHour, Minute, Second);
		}
		return 0;
	}
	
	public int GetVideoQuarity() {
		if (StreamParser != null) {
			return StreamParser.GetVideoQuarity();
		}
		return 0;
	}
	
	public int SetVideoQuarity(int VideoQuarity) {
		if (StreamParser != null) {
			return StreamParser.SetVideoQuarity(VideoQuarity);
		}
		return 0;
	}
	
	/**
	 * Stores the speed even without a parser, so the next Play() applies it. The value 100 counts
	 * as the default and is not re-sent.
	 */
	public int ControlMp4PlaySpeed(int Speed) {
		Mp4PlaySpeed = Speed;
		if (StreamParser != null) {
			return StreamParser.ControlMp4PlaySpeed(Speed);
		}
		return 0;
	}

	public TMp4FileInfo GetMp4FileInfo(String Mp4FileName) {
		if (StreamParser != null) {
			return StreamParser.GetMp4FileInfo(Mp4FileName);
		}
		return null;
	}
	public int Mp4PlaySpeed = 100;

	
	/**
	 * Splits "host[:port][/resource]". For example, "host:8080/live" gives addr "host", port 8080
	 * and res "/live". A plain "host" gives port 80 and res "/". A non-numeric port throws
	 * NumberFormatException from the constructor.
	 */
	protected static class URLParser {
	    String addr, res;
	    boolean lock = false;
	    int port;

	    public URLParser(String url) {
	        int index = url.indexOf(':');
	        int index2 = url.indexOf('/');
	        if (index == -1) {
	            port = 80;
	            if (index2 == -1) {
	                res = "/";
	                addr = url;
	            } else {
	                res = url.substring(index2);
	                addr = url.substring(0, index2);
	            }
	        } else {
	            addr = url.substring(0, index);
	            index++;
	            if (index2 == -1) {
	                port = Integer.parseInt(url.substring(index));
	                res = "/";
	            } else {
	                port = Integer.parseInt(url.substring(index, index2));
	                res = url.substring(index2);
	            }
	        }
	    }

	    public String getAddress(){
	        return addr;
	    }

	    public String getResource(){
	        return res;
	    }

	    public int getPort(){
	        return port;
	    }

	}
	
	public int GetNatNetworkStatus() {
		if (StreamParser != null) {
			return StreamParser.GetNatNetworkStatus();
		}
		return -1;
	}
	
	public int GetNatProxy() {
		if (StreamParser != null) {
			return StreamParser.GetNatProxy();
		}
		return -1;
	}

	/**
	 * Unlike GetP2PorDDNSServer, a parser created here stays in StreamParser after the call.
	 */
	public TParserurl_HBGK GetDealWithURL(String strurl,int utf8orgbk) {
		if (StreamParser == null) {
			StreamParser = new AllStreamParser(StreamParserType);
			if(StreamParser == null)
				return null;
			else
			{
				return StreamParser.GetDealWithURL(strurl,utf8orgbk);
			}
		}
		else
		{
			return StreamParser.GetDealWithURL(strurl,utf8orgbk);
		}
			
	}
	
	/**
	 * Plays recordings between two times on the given channel, following the same steps and pauses
	 * as Play(TVideoFile). It returns 1 on success and 0 on any failure or exception.
	 */
	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime, int Channel)
	{
		try {
			Stop();
			Thread.sleep(200);
			
			if(StreamParser == null)
				StreamParser = new AllStreamParser(StreamParserType);
				
			if(StreamParser == null)
			{
				SetSourceState(3);
				return 0;
			}
			else
			{
		        Log.d("TCP","play PlayBackByTime connecting......");
		        StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
		        StreamParser.SetP2PorDDNSServer(myPlayerCore.P2PorDDNSserver);
		        if(PackageName != null)
				{
		        	StreamParser.SetPackageName(PackageName);
				}
		        Log.e("imsi", "imsi is "+imsi);
		        int ret = StreamParser.Prepare(Address, Port, Username, Password, Channel, MediaStreamType, imsi);
				Log.d("TCP","Prepare result is:!!!!" + ret);
				if(ret <= 0)
					return 0;
				Thread.sleep(1000);
	        	ret    = StreamParser.PlayBackByTime(Starttime, Endtime);
	        	if(ret > 0)
	        	{
		    		Log.d("TCP","play videofile connected!!!!" + ret);
		    		if(bUpdateAlarm)
		    		{
						ThreadisTrue=true;
						Thread.sleep(200);
						dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread");
						dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
						dataRecivethread.start();	
					}
	        	}	    		
	        	else
	        		return 0;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return 1;
	}
	
	public int SendCmdToGetKeyFrame(){
		if (StreamParser != null) {
			return StreamParser.SendCmdToGetKeyFrame();
		}
		return 0;
	}

}
