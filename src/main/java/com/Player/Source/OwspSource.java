/*
 * Keeps a TCP connection to a device and streams its data into a PlayerCore. Play connects, starts
 * a receive thread and a send thread, and sends a login message built by OwspSourceDemux. The
 * receive thread copies raw bytes into myPlayerCore.mQueue and notifies the demux. The send thread
 * drains talk-audio frames from mPacketPPTaudio and sends each one to the device. InitParam and
 * SetDvrInfo must come before Play; Stop clears ThreadisTrue and closes the socket; CurStatu
 * records progress and failures as numeric codes, and most other interface methods return fixed
 * values.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.PlayerCore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class OwspSource implements SourceInterface {
	/**
	 * Type code that selects the login branch in Network_Send; that switch ignores any other code.
	 */
	private static final int cmdLoginRequest = 1;
	private static final int cmdChannelRequest = 2;
	/**
	 * Builds every outgoing message and is notified after each received chunk; the constructor
	 * gives it a back-reference through SetParam(this).
	 */
	private OwspSourceDemux owspSourceDemux = new OwspSourceDemux();
	private Socket socket = null;
	private DataOutputStream dos = null;
	private DataInputStream dis = null;
	public PlayerCore myPlayerCore;
	public boolean SocketIserr = false;
	/**
	 * Counts receive-loop passes that read nothing; it is reset to 0 whenever data arrives and on
	 * Stop.
	 */
	public int checkconnection = 0;
	public Thread dataRecivethread = null; // 数据接收线程
	public Thread dataSendthread = null; // 数据发送线程
	public int CurChanelIndex = 0;
	public int ChanelToalNum = 0;
	private int CurStatu = 0; // 当前状态，4:连接中，5:已连接并发送登录请求，3:连接出错，2:停止中，负数:收发出错
	/**
	 * Both worker loops run only while this is true; once it is cleared, each loop ends at its
	 * next check.
	 */
	private boolean ThreadisTrue = false;
	public String Address = null; // IP地址
	public int Port = 0; // 端口号
	public String Username = null; // 带登录用户名
	public String Password = null; // 带登录密码
	/**
	 * These threads are only created here, never started; Play replaces them with new ones before
	 * starting.
	 */
	public OwspSource() {
		dataRecivethread = new Thread(null, doReciveThreadProcessing,
				"ReciveThread");
		dataRecivethread.setPriority(5);
		dataSendthread = new Thread(null, doSendDataThreadProcessing,
				"SendDataThread");
		dataSendthread.setPriority(5);
		owspSourceDemux.SetParam(this);
	}
	
	public synchronized boolean Play(TVideoFile myVideoFile) {
		return true;
	}
	/**
	 * Returns false only if connecting, opening the streams or starting the threads throws, and
	 * then leaves state 3; a failed login write instead sets -9 inside Network_Send, and Play
	 * still returns true.
	 */
	public synchronized boolean Play() {
		boolean success = true;
		try {
			Log.d("TCP", "connecting......");	
			SetSourceState(4);
			socket = new Socket();
			SocketAddress sockaddr = new InetSocketAddress(Address,Port);
			// connect throws if the device does not accept within 12000 ms, which goes to the
			// catch and state 3.
			socket.connect(sockaddr,12000); // 连接服务器  
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			Log.d("TCP", "connected!!!!");
			// The flag must be true before the threads start, or both loops would exit on their
			// first check.
			ThreadisTrue = true;
			Thread.sleep(200);
			// New Thread objects are needed because a Java Thread can be started only once, so a
			// Play after Stop could not reuse the old ones.
			dataRecivethread = new Thread(null, doReciveThreadProcessing, "ReciveThread");
			dataSendthread = new Thread(null, doSendDataThreadProcessing, "SendDataThread");
			dataRecivethread.start();
			dataSendthread.start();
			SetSourceState(5);
			// The login carries CurChanelIndex cut to a short, so SetCurChanel must be called
			// before Play to log in on another channel.
			Network_Send(cmdLoginRequest, (short)CurChanelIndex);
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(3);
			success = false;
		}
		return success;
	}
	/**
	 * Any exception, including a null dos before Play has run, is caught and sets state -9 rather
	 * than propagating.
	 */
	public void Network_Send(int type,short DChannel)
    {
		switch (type)
		{
			case cmdLoginRequest:
				try {
               byte[] message = owspSourceDemux.doOwspLogin(Username, Password, DChannel);
     				Log.d("TCP", "send LoginRequest");
					int length = message.length;
					dos.write(message, 0, length);
					dos.flush();
				} catch (Exception e) {
					e.printStackTrace();
					SetSourceState(-9);
				}
				break;
			default:
				break;
		}
    }
	/**
	 * The message holds only the command cut to a byte and CurChanelIndex; nothing is written when
	 * the demux returns null.
	 */
	public void SetPtz(int PtzCmd, int PtzData) {
		try {
            byte[] message = owspSourceDemux.doOwspptzcontrol((byte) PtzCmd,CurChanelIndex);
            if(message!=null) {
         				int length = message.length;
				dos.write(message, 0, length);
				dos.flush();
            }
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-9);
		}
	}
	public void SetPtzEx(int PtzCmd, int PtzData) {
		try {
            byte[] message = owspSourceDemux.doOwspptzcontrol((byte) PtzCmd,CurChanelIndex);
            if(message!=null) {
         				int length = message.length;
				dos.write(message, 0, length);
				dos.flush();
            }
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-9);
		}
	}
	/**
	 * Writes the demux's voice reply for the current channel; a null message sends nothing, and a
	 * failed write sets state -9.
	 */
	public void doOwspVoiceRespone() {
		try {
            byte[] message = owspSourceDemux.doOwspVoiceRespone((short)CurChanelIndex);
            if(message!=null) {
            	int length = message.length;
			dos.write(message, 0, length);
			dos.flush();
			Log.d("发送数据", "长度为:"+length);
            }
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-9);
		}
	}
	/**
	 * Splits "host[:port][/path]"; for example "cam:8080/live" gives addr "cam", port 8080 and res
	 * "/live", while "cam" alone gives port 80 and res "/".
	 */
	protected static class URLParser {
		int port;
		String res;
		String addr;
		boolean lock = false;

		public URLParser(String url) {
			// If a '/' comes before the first ':', the port substring has its start after its end
			// and throws StringIndexOutOfBoundsException; a non-numeric port throws
			// NumberFormatException.
			int index = url.indexOf(':');
			int index1 = url.indexOf('/');
			if (index == -1) {
				port = 80;
				if (index1 == -1) {
					res = "/";
					addr = url;
				} else {
					res = url.substring(index1);
					addr = url.substring(0, index1);
				}
			} else {
				addr = url.substring(0, index);
				if (index1 == -1) {
					port = Integer.parseInt(url.substring(index + 1));
					res = "/";
				} else {
					port = Integer.parseInt(url.substring(index + 1, index1));
					res = url.substring(index1);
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
	}
	public int GetChanelnum()
	 {
		return ChanelToalNum;
	 }
	public synchronized void Stop() {
		try {
			ThreadisTrue = false;
			SetSourceState(2);
			// The 100 ms pause is longer than the loops' 30 ms sleep, so each loop normally sees
			// the cleared flag before the socket is closed.
			Thread.sleep(100);
			checkconnection = 0;
			Log.d("TCP", "disconnect");
			CloseConn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The socket is closed only if it is connected and still open, but it is set to null in every
	 * case.
	 */
	private synchronized void CloseConn() {
		try {
			try {
				if (socket != null) {
					if (socket.isConnected() && !socket.isClosed()) {
						socket.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public Runnable doReciveThreadProcessing = new Runnable() {
		public void run() {
			try {
				ReciveThreadProcessing();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Each pass sleeps 30 ms and reads at most 8196 bytes, only when the socket has bytes ready
	 * and the queue has room for a full buffer.
	 */
	public void ReciveThreadProcessing() throws InterruptedException {
		try {
				boolean tag = true;
				int Readdatasize = 0;
				// Free space is computed once before the loop and again only after a read, so
				// while no read happens, the loop keeps using the last value it computed.
				int left=myPlayerCore.mQueue.size-myPlayerCore.mQueue.length();
				byte[] datavideoEx = new byte[8196];
				while (tag && ThreadisTrue) {
					// Requiring more free space than the buffer length means a full 8196-byte read
					// always fits in the queue.
					if(dis.available() > 0&&left>datavideoEx.length)
					{
							Readdatasize = dis.read(datavideoEx, 0, 8196);
							if (Readdatasize > 0) {
								checkconnection = 0;
							// If enqueue returns false, the loop ends and the thread stops
							// receiving without changing the state.
							tag = myPlayerCore.mQueue.enqueue(datavideoEx, Readdatasize);
							owspSourceDemux.Notify();
							}
						left=myPlayerCore.mQueue.size-myPlayerCore.mQueue.length();// 队列剩余空间
					}
					else
					{
						// Passes with no data, or with too little queue space, count as idle; 250
						// idle passes at 30 ms each, about 7.5 s, set state -10 and restart the
						// count.
						checkconnection+=1;
						if(checkconnection>=250)
						{
							SetSourceState(-10);
							checkconnection = 0;
						}
					}
					Thread.sleep(30);
				}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure, for example a closed stream, ends the thread with state -11.
			SetSourceState(-11);
		}
	}

	
	
	public Runnable doSendDataThreadProcessing = new Runnable() {
		public void run() {
			try {
				SendDataThreadProcessing();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	};
	/**
	 * Sends at most one queued audio frame per 30 ms pass; a write failure ends the loop with
	 * state -11.
	 */
	public void SendDataThreadProcessing() throws InterruptedException {
		boolean tag = true;
		try {
			while (tag && ThreadisTrue) {
				if(!myPlayerCore.mPacketPPTaudio.isEmpty())
				{
					TSourceFrame amFrame = myPlayerCore.mPacketPPTaudio.deQueue();
					// The channel passed for voice is always 0, whatever CurChanelIndex is.
					byte[] message = owspSourceDemux.doSendVoice(amFrame.iData, amFrame.iLen,(short)0);
						int length = message.length;
					dos.write(message, 0, length);
					dos.flush();
					message = null;
					Log.d("TCP", "000发送音频数据，长度是:"+length);
				}
				Thread.sleep(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(-11);
		}
	}
	public void SetDvrInfo(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword,int tmpMediaStreamType) {
		Address = tempAdrress; // IP地址
		Port = tempPort; // 端口号
		Username = tempUsername; // 带登录用户名
		Password = tempPassword; // 带登录密码
	}
	public void SetCurChanel(int tempCurChanelIndex) {
		CurChanelIndex=tempCurChanelIndex;
	}
	public int GetSourceState()
	 {
		return CurStatu;
	 }
	public void SetSourceState(int tempStatu) {
		CurStatu=tempStatu;
	}
	/**
	 * Takes the next frame from myPlayerCore.mPacket, so InitParam must have run first.
	 */
	public TSourceFrame GetNextVideoFrame() {
		return myPlayerCore.mPacket.deQueue();
	}
	public TSourceFrame GetNextAudioFrame() {
		return null;
	}
	public int GetVideoFrameLeft() {
		return myPlayerCore.mPacket.size();
	}
	public int GetAudioFrameLeft() {
		return 0;
	}
	/**
	 * Stores the player core that the worker threads and the frame getters dereference; it always
	 * returns false.
	 */
	public boolean InitParam(PlayerCore playerCore) {
		myPlayerCore = playerCore;
		return false;
	}
	public boolean Login() {
		return false;
	}
	@Override
	public int SwitchChannel(int destchannel) {
		return 0;
	}
	@Override
	public int GetSourcePPTState() {
		return 0;
	}
	public void SetRecordFileName(String RecordFileName) {
		
	}
	public int GetVideoQuarity()
	{
		return 0;
	}
	public int SetVideoQuarity(int VideoQuarity)
	{
		return 0;
	}
	@Override
	public int OpenAudio() {
		return 0;
	}
	@Override
	public int CloseAudio() {
		return 0;
	}
	@Override
	public void Open232Comm() {
		
	}
	@Override
	public int Send232Data(ByteBuffer R232Data, int length) {
		return 0;
	}
	@Override
	public int Send232DataEx(ByteBuffer R232Data, int length,
			ByteBuffer RBackData) {
		return 0;
	}
	@Override
	public int SendPPTAudio(ByteBuffer pInBuffer, int length, int isEncode) {
		return 0;
	}
	@Override
	public void Close232Comm() {
		
	}
	@Override
	public void Set232Comm(int baudrate, int databit) {
		
	}
	@Override
	public void Set485Comm(int baudrate, int databit) {
		
	}
	@Override
	public void Open485Comm() {
		
	}
	@Override
	public int Send485Data(ByteBuffer R485Data, int length) {
		return 0;
	}
	@Override
	public void Close485Comm() {
		
	}
	@Override
	public TDeviceInfor_SHTL GetNextDevice() {
		return null;
	}
	@Override
	public int SetNetPPPoE(int PortParam) {
		return 0;
	}
	@Override
	public String GetP2PorDDNSServer(String TempDeviceudid) {
		return null;
	}
	@Override
	public void SetP2PorDDNSServer(String TempDdnsServer) {

	}
	@Override
	public void StopandRelease() {}
	@Override
	public void SetPtzEx(int PtzCmd, int PtzData, int ChanelIndex) {}
	@Override
	public TGprsFrame_SHTL GetNextGpsInfo() {
		return null;
	}
	@Override
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offset) {
		return 0;
	}
	@Override
	public void Pause() {}
	@Override
	public void Resume() {}
	@Override
	public int RebootDevice() {
		return 0;
	}
	@Override
	public int GetSourceLoginState() {
		return 0;
	}
	@Override
	public int ControlMp4PlaySpeed(int Speed) {
		return 0;
	}
	
	@Override
	public int StopPPtTalk() {
		return 0;
	}
	@Override
	public int StartPPtTalk() {
		return 0;
	}
	@Override
	public TParserurl_HBGK GetDealWithURL(String strurl, int utf8orgbk) {
		return null;
	}
	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime, int Channel)
	{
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
	@Override
	public TAlarmFrame GetNextAlarm() {
		return null;
	}
	@Override
	public void SetAlarmAutoUpdate(boolean bupdate) {
		
	}
	@Override
	public int SendCmdToGetKeyFrame() {
		return 0;
	}
	
}
