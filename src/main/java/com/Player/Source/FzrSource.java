/*
 * Connects to a device through FzrStreamParser and serves its video frames, audio frames, alarms
 * and control calls to a PlayerCore. InitParam must store the PlayerCore first, and SetDvrInfo and
 * SetCurChanel supply the target. A Play overload then stops any previous session, allocates the
 * frame buffers, prepares and plays a parser, and starts a receive thread. That thread only drains
 * alarms into the static PlayerCore.LastAlarmFrame and counts idle 100 ms ticks in
 * checkconnection, which the frame getters reset whenever they return data. Stop ends the thread
 * through the shared volatile flags before it releases the parser and the buffers.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.PlayerCore;
import com.stream.FzrStreamParser;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FzrSource implements SourceInterface
{
	public PlayerCore myPlayerCore;
	/**
	 * Number of 100 ms receive-thread ticks since a video or audio frame was last returned. Stop
	 * and each non-empty frame set it back to zero.
	 */
	public int checkconnection = 0;
	public Thread dataRecivethread = null;// 数据接收线程，
	public int CurChanelIndex = 0; // 当前的通道信息
	public int MediaStreamType = 1; //默认的主子码流，0表示子码流，1表示主码流
	public int ChanelToalNum = 0; //通道总数
	/**
	 * Last state set through SetSourceState, such as 2 after Stop, 3 when no parser could be
	 * built, or -11 after the receive loop failed.
	 */
	private int CurStatu = 4;
	/**
	 * Keeps the receive loop running; Stop clears it to end the loop.
	 */
	private volatile boolean ThreadisTrue = false;
	public ByteBuffer pInBuffer264 = null; //264包指针
	public ByteBuffer pInBufferAudio = null; //Audio包指针

	private FzrStreamParser StreamParser = null;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;

	public int StreamParserType = 0;
	/**
	 * True while no receive thread is inside its loop. Stop polls it before tearing down the
	 * parser that the thread calls.
	 */
	public volatile boolean SourceThreadisExit = true;

	public FzrSource(int TempStreamParserType) {
		StreamParserType = TempStreamParserType;
		android.util.Log.d("AllSource", "AllSource");
		dataRecivethread = new Thread(null, doReciveThreadProcessing,
				"ReciveThread");
		dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
	}

	/**
	 * Plays a recorded file. The channel comes from myVideoFile rather than CurChanelIndex, and
	 * the parser is always newly built. Returns false when Prepare or Play reports 0 or less, or
	 * on any exception.
	 */
	@Override
	public synchronized boolean Play(TVideoFile myVideoFile) {
		try {
			
			Stop();
			Thread.sleep(200);
			// 350 KB holds one video frame and 20 KB one audio frame. The frame getters hand these
			// buffers to the parser to fill.
			pInBuffer264 = ByteBuffer.allocate(350 * 1024);
			pInBufferAudio = ByteBuffer.allocate(20 * 1024);
			StreamParser = new FzrStreamParser(StreamParserType);
			if (StreamParser == null) {
				SetSourceState(3);
				return false;
			}
			Log.d("TCP", "play videofile connecting......" + myVideoFile.Channel);
			StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
			int ret= StreamParser.Prepare(Address, Port, Username,Password, myVideoFile.Channel, MediaStreamType); //准备播放
			
			Log.d("TCP", "Prepare result is:!!!!" + ret);
			if (ret <= 0)
				return false;

			Thread.sleep(1000);
			ret = StreamParser.Play(myVideoFile); //播放
			
			Log.d("TCP", "play videofile connected!!!!" + ret);
			if (ret <= 0)
				return false;

			// The flag must be true before the thread starts, or its loop would exit at once.
			ThreadisTrue = true;
			Thread.sleep(200);
			dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread"); //线程只能启动一次, 每次播放新建
			dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
			dataRecivethread.start();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Live play on CurChanelIndex. It follows the same sequence as the file overload, but with no
	 * wait after Stop and a 200 ms wait between Prepare and Play.
	 */
	@Override
	public synchronized boolean Play() {
		try {
			Stop();
			pInBuffer264 = ByteBuffer.allocate(350 * 1024);
			pInBufferAudio = ByteBuffer.allocate(20 * 1024);
			// Stop normally leaves StreamParser null, so a new parser is built here unless Stop
			// failed before clearing it.
			if (StreamParser == null) {
				StreamParser = new FzrStreamParser(StreamParserType);	
			}
			if (StreamParser == null) {
				SetSourceState(3);
				return false;
			}

			Log.d("TCP", "Prepare......");
			StreamParser.SetCompanyIdentity(myPlayerCore.CompanyIdentity);
			int ret = StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, MediaStreamType);
			
			if (ret <= 0) {
				Log.d("TCP", "Prepare failed......" + ret);
				return false;
			} 
			else {
				Log.d("TCP", "Prepare sucess" + ret);
				Log.d("TCP", "Play......");
				Thread.sleep(200);
				ret = StreamParser.Play();
				if(ret <= 0){
					Log.d("TCP", "Play fail!!!!" +ret);
					return false;
				}
			}

			Log.d("TCP", "Play sucess!!!!" +ret);
			ThreadisTrue = true;
			Thread.sleep(200);
			dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread");
			dataRecivethread.setPriority(Thread.NORM_PRIORITY - 1);
			dataRecivethread.start();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//对讲
	@Override
	public int SendPPTAudio(ByteBuffer pInBuffer, int length, int isEncode) {
		try {
			if (StreamParser != null)
				return StreamParser.SendPPTAudio(pInBuffer, length, isEncode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	@Override
	public int StartPPtTalk() {
		try {
			if (StreamParser != null)
				return StreamParser.StartPPtTalk();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	@Override
	public int StopPPtTalk() {
		try {
			if (StreamParser != null)
				return StreamParser.StopPPtTalk();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	@Override
	public int OpenAudio() {
		try {
			if (StreamParser != null)
				return StreamParser.OpenAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	
	}

	@Override
	public int CloseAudio() {
		try {
			if (StreamParser != null)
				return StreamParser.CloseAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	
	}

	// //PTZ 控制 ////
	@Override
	public void SetPtz(int PtzCmd, int PtzData) {
		try {
			if (StreamParser != null)
				StreamParser.SetPtzCmd(PtzCmd, PtzData, CurChanelIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SetPtzEx(int PtzCmd, int PtzData) {
		try {
			if (StreamParser != null)
				StreamParser.SetPtzCmdEx(PtzCmd, PtzData, CurChanelIndex); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes ChanelToalNum from the parser when one exists; otherwise returns the last value
	 * read.
	 */
	@Override
	public int GetChanelnum() {
		if (StreamParser != null)
			ChanelToalNum = StreamParser.GetChannelNum();
		return ChanelToalNum;
	}

	/**
	 * Order matters here. The receive loop is told to end and is waited for before the parser is
	 * stopped and nulled, because the loop calls the parser on every pass. The wait polls every 30
	 * ms with no time limit.
	 */
	@Override
	public synchronized void Stop() {

		try {
			checkconnection = 0;
			ThreadisTrue = false;
			while (!SourceThreadisExit)
				Thread.sleep(30);

			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
			SetSourceState(2);
			pInBuffer264 = null;
			pInBufferAudio =  null;
			checkconnection = 0;

			Log.d("TCP", "disconnect");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the loop in SourceThreadisExit so that Stop can tell when the thread has left it.
	 */
	public Runnable doReciveThreadProcessing = new Runnable() {
		@Override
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

	/**
	 * Each pass drains every queued alarm, then adds one idle tick and sleeps 100 ms. Any
	 * exception ends the loop and records state -11, which GetSourceState then reports in place of
	 * the parser's own status.
	 */
	public void ReciveThreadProcessing() throws InterruptedException {
		try {
			while (ThreadisTrue) {
				while (ThreadisTrue) {
					TAlarmFrame tempAlarmFrame = StreamParser.GetOneAlarm();
					if (tempAlarmFrame != null) {
						tempAlarmFrame.Address = Address;
						tempAlarmFrame.Port = Port;
						// An alarm replaces LastAlarmFrame and LastAlarmPlayer unless it has the
						// same address, channel and alarm type as the stored one and falls within
						// AlarmBetweenIndex seconds of it.
						if (PlayerCore.LastAlarmFrame.Address != null){
							if (PlayerCore.LastAlarmFrame.Address.equals(tempAlarmFrame.Address)) {
								//不是同一个设备的不同类型的报警
								if (PlayerCore.LastAlarmFrame.Channel == tempAlarmFrame.Channel
										&& PlayerCore.LastAlarmFrame.nAlarmType == tempAlarmFrame.nAlarmType) {
									// Times hold only minute and second, so the gap is taken
									// modulo one hour. For example, a last alarm at 59:58 is 3598
									// s and a current one at 00:03 is 3 s, and (3 - 3598 + 3600) %
									// 3600 gives 5. An alarm that is not recorded leaves the older
									// frame in place, so the gap keeps counting from the last
									// recorded alarm.
									int lastalarmsecond = PlayerCore.LastAlarmFrame.minute * 60 + PlayerCore.LastAlarmFrame.second;
									int curretalarmsecond = tempAlarmFrame.minute * 60 + tempAlarmFrame.second;
									//记录最前面新的一次报警
									if ((curretalarmsecond - lastalarmsecond + 3600) % 3600 > PlayerCore.AlarmBetweenIndex) { //只有分秒: 跨整点也算
										PlayerCore.LastAlarmFrame = tempAlarmFrame;
										PlayerCore.LastAlarmPlayer = myPlayerCore;
									
									}
								}
								else {
										PlayerCore.LastAlarmFrame = tempAlarmFrame;
										PlayerCore.LastAlarmPlayer = myPlayerCore;
								}
							}
							else {
								PlayerCore.LastAlarmFrame = tempAlarmFrame;
								PlayerCore.LastAlarmPlayer = myPlayerCore;
							}
						}

						else{
							PlayerCore.LastAlarmFrame = tempAlarmFrame;
							PlayerCore.LastAlarmPlayer = myPlayerCore;
						}
							

						Log.d("发生报警...", "报警时间：" + tempAlarmFrame.month + "-" + tempAlarmFrame.day + "-" + tempAlarmFrame.year
								+ "报警类型:" + tempAlarmFrame.nAlarmType + "报警通道:" + tempAlarmFrame.Channel);
					}
					else
						break;

				}
				// Reached only once GetOneAlarm returns null or the flag clears. The tick measures
				// time without frames.
				checkconnection++;
				 Thread.sleep(100);
			}
		} catch (Exception e) {			
			e.printStackTrace();	
			SetSourceState(-11);
		}
	}
	
	@Override
	public void SetDvrInfo(String tempAdrress, int tempPort, String tempUsername,
			String tempPassword, int tmpMediaStreamType) {
		Address =  tempAdrress;	
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;
		MediaStreamType = tmpMediaStreamType;
		Address = Address.replaceAll("http://", "");
		Log.e("Address is:", Address);
	}

	@Override
	public void SetCurChanel(int tempCurChanelIndex) {
		CurChanelIndex = tempCurChanelIndex;

	}

	@Override
	public int GetSourceState() {
		if(CurStatu == -11)
			return CurStatu;
		else if (StreamParser != null)
			return StreamParser.GetStatus();
		else
			return CurStatu;
	}

	@Override
	public void SetSourceState(int tempStatu) {
		CurStatu = tempStatu;
	}

	@Override
	//获取下一帧数据, 当清空缓冲区后，并且当前的通道的数据已经发送完毕，因此取得不到下一帧数据。如果Length = 0表示无数数据
	public TSourceFrame GetNextVideoFrame() {
		// Returns null when no session buffer exists or the parser reports iLen 0. Otherwise it
		// copies iLen bytes from the start of pInBuffer264 into a new array, so the shared buffer
		// can be refilled on the next call.
		if (pInBuffer264 != null)
			((Buffer) pInBuffer264).position(0);
		else
			return null;

		TSourceFrame mFrame = StreamParser.GetNextVideoFrame(pInBuffer264);


		if (mFrame.iLen == 0) {
			return null;
		} else {
			checkconnection = 0;
		}
		// The position is reset again so that get reads from offset 0, whatever position the
		// parser left.
		if (pInBuffer264 != null)
			((Buffer) pInBuffer264).position(0);
		else
			return null;
		
		if (pInBuffer264 != null) {
			mFrame.iData = new byte[mFrame.iLen];
			pInBuffer264.get(mFrame.iData, 0, mFrame.iLen);
		}else
			return null;
		return mFrame;
	}

	/**
	 * Must run before either Play overload, because both read myPlayerCore.CompanyIdentity. Always
	 * returns false.
	 */
	@Override
	public boolean InitParam(PlayerCore playerCore) {
		myPlayerCore = playerCore;
		return false;
	}



	@Override
	public void Pause() {
		if (StreamParser != null)
			StreamParser.Pause(); 
	}
	
	@Override
	public void SetRecordFileName(String RecordFileName) {
	}


	@Override
	public void Resume() {
		if (StreamParser != null)
			StreamParser.Resume();
	}



	@Override
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime,
			int offset) {
		// Adds offset seconds to the start time and splits the total back into hour, minute and
		// second, carrying whole days into day. For example, 23:59:50 plus 20 gives 86410 s, which
		// is hour 24, minute 0, second 10, so day rises by one and hour becomes 0.
		long playTimeSev = startime.m_hour * 3600 + startime.m_minute * 60 + startime.m_second + offset;

		long hour = playTimeSev / 3600;
		long min = (playTimeSev % 3600) / 60;
		long sec = playTimeSev % 60;
		Date_Time seektime = new Date_Time();
		seektime.year = startdate.m_year;
		seektime.month = startdate.m_month;
		seektime.day = (byte) (startdate.m_day + hour / 24);
		seektime.hour = (byte) (hour % 24);
		seektime.minute = (byte) min;
		seektime.second = (byte) sec;
		seektime.minsecond = 0;
		Log.d("seek 录像", seektime.hour + ":" + seektime.minute + ":" + seektime.second);

		if (StreamParser != null)
			return StreamParser.Seek(seektime);
		else
			return 0;
	}

	@Override
	public int SwitchChannel(int destchannel) {
		if (StreamParser != null)
			return StreamParser.SwitchChannel(destchannel);
		else
			return 0;
	}

	@Override
	public int GetVideoFrameLeft() {
		if (StreamParser != null)
			return StreamParser.GetVideoFrameLeft();
		else
			return 0;

	}

	@Override
	public int GetAudioFrameLeft() {
		if (StreamParser != null)
			return StreamParser.GetAudioFrameLeft();
		else
			return 0;

	}

	@Override
	public TSourceFrame GetNextAudioFrame() {
		TSourceFrame mFrame = null;
		try {		
			if (pInBufferAudio != null)
				((Buffer) pInBufferAudio).position(0);
			else
				return null;
		
			// Exceptions from the parser or from the copy are caught below, and the method then
			// returns null.
			mFrame = StreamParser.GetNextAudioFrame(pInBufferAudio);
			if (mFrame.iLen == 0) {
				return null;
			} else {
				checkconnection = 0;
			}
			
			if(pInBufferAudio != null) 		
				((Buffer) pInBufferAudio).position(0);
			else
				return null;
			if (pInBufferAudio != null) {
				// Frames longer than 2048 bytes are logged and dropped, giving null, although
				// checkconnection has already been reset.
				if (mFrame.iLen > 2048) {
					Log.e("GetNextAudioFrame", "Error AudioFrame:" + mFrame.iLen);
					mFrame = null;
				}else{
					mFrame.iData = new byte[mFrame.iLen];		
					pInBufferAudio.get(mFrame.iData, 0, mFrame.iLen);
				}
			}else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			mFrame = null;
		}
		return mFrame;
	}
	
	@Override
	public int GetSourcePPTState() {
		if (StreamParser != null)
			return StreamParser.GetPPTStatus();
		else
			return 0;
	}

	@Override
	public void Close232Comm() {
		if (StreamParser != null) {
			StreamParser.Close232Comm();
		}
	}

	@Override
	public void Close485Comm() {
		if (StreamParser != null) {
			StreamParser.Close485Comm();
		}
	}

	@Override
	public void Open232Comm() {
		if (StreamParser != null) {
			StreamParser.Open232Comm();
		}
	}

	@Override
	public void Open485Comm() {
		if (StreamParser != null) {
			StreamParser.Open485Comm();
		}
	}

	@Override
	public int Send232Data(ByteBuffer R232Data, int length) {
		if (StreamParser != null)
			return StreamParser.Send232Data(R232Data, length);
		else
			return 0;
	}

	@Override
	public int Send485Data(ByteBuffer R485Data, int length) {
		if (StreamParser != null)
			return StreamParser.Send485Data(R485Data, length);
		else
			return 0;
	}

	@Override
	public void Set232Comm(int baudrate, int databit) {
		if (StreamParser != null) {
			StreamParser.Set232Comm(baudrate, databit);
		}
	}

	@Override
	public void Set485Comm(int baudrate, int databit) {
		if (StreamParser != null) {
			StreamParser.Set485Comm(baudrate, databit);
		}
	}

	@Override
	public int Send232DataEx(ByteBuffer R232Data, int length, ByteBuffer RBackData) {
		if (StreamParser != null) {
			return StreamParser.Send232DataEx(R232Data, length, RBackData);
		}
		return 0;
	}

	@Override
	public int SetNetPPPoE(int PortParam) {
		return 0;
	}

	@Override
	public boolean Login() {
		return false;
	}

	@Override
	public void SetPtzEx(int PtzCmd, int PtzData, int ChanelIndex) {
		
		
	}
	
	@Override
	public void StopandRelease() {
		this.Stop();
	}

	/**
	 * From here on, each method does nothing and returns 0, null or false, except the two NAT
	 * queries, which return -1.
	 */
	@Override
	public TDeviceInfor_SHTL GetNextDevice() {
		return null;
	}

	@Override
	public TGprsFrame_SHTL GetNextGpsInfo() {
		return null;
	}

	@Override
	public String GetP2PorDDNSServer(String TempDeviceudid) {
		return null;
	}

	@Override
	public void SetP2PorDDNSServer(String TempDdnsServer) {	
	}

	@Override
	public int RebootDevice() {
		return 0;
	}

	@Override
	public int GetSourceLoginState() {
		return 0;
	}

	@Override
	public int GetVideoQuarity() {
		return 0;
	}

	@Override
	public int SetVideoQuarity(int VideoQuarity) {
		return 0;
	}

	@Override
	public int ControlMp4PlaySpeed(int Speed) {
		return 0;
	}

	@Override
	public TMp4FileInfo GetMp4FileInfo(String Mp4FileName) {	
		return null;
	}

	@Override
	public int GetNatNetworkStatus() {
		return -1;
	}

	@Override
	public int GetNatProxy() {
		return -1;
	}

	/**
	 * Alarms reach PlayerCore only through the receive thread, so this getter returns null.
	 */
	@Override
	public TAlarmFrame GetNextAlarm() {
		return null;
	}

	@Override
	public void SetAlarmAutoUpdate(boolean bupdate) {
		
	}

	@Override
	public TParserurl_HBGK GetDealWithURL(String strurl, int utf8orgbk) {	
		return null;
	}

	@Override
	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime, int Channel) {
		return 0;
	}

	@Override
	public int SendCmdToGetKeyFrame() {	
		return 0;
	}


	/**
	 * Splits host[:port][/path]. For example, "cam:8080/live" gives addr "cam", port 8080 and res
	 * "/live". With no colon the port is 80, and with no slash res is "/". A non-numeric port
	 * makes parseInt throw NumberFormatException.
	 */
	protected static class URLParser 
	{
		String addr, res;
		int port;
		boolean lock=false;
		public URLParser(String url) {
			int i=url.indexOf(':');
			int j=url.indexOf('/');
			if(i==-1) {
				port=80;
				if(j==-1) {
					res="/";
					addr=url;
				} else {
					res=url.substring(j);
					addr=url.substring(0,j);
				}
			} else {
				addr=url.substring(0,i);
				if(j==-1) {
					port=Integer.parseInt(url.substring(i+1));
					res="/";
				} else {
					port=Integer.parseInt(url.substring(i+1,j));
					res=url.substring(j);
				}
			}
		}

		public String getAddress() {
			return addr;
		}

		public String getResource() {
			return res;
		}

		public int getPort() {
			return port;
		}
	};

 
}
