/*
 * Plays back a recorded video file from a network recorder over TCP and feeds the decoded frames
 * to a PlayerCore. Play connects, sends a login packet and reads replies on the calling thread
 * until the login answer shows whether playback is supported. It then starts a receive thread that
 * appends socket bytes to myPlayerCore.mQueue; Notify cuts length-prefixed packets out of that
 * queue and doUnpack walks their TLVs, updating the source state and pushing I-frames and P-frames
 * into myPlayerCore.mPacket for GetNextVideoFrame. Pause and resume commands are sent as mPacket
 * fills and drains. The caller and the receive thread share CurStatu, ThreadisTrue and the pause
 * and end flags, and InitParam and SetDvrInfo must run before Play.
 */
package com.Player.Source;

import android.util.Log;

import com.Player.Core.PlayerCore;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class RecordSource implements SourceInterface {

	/* 服务器连接的控制socket */
	private Socket socket = null; //TCP连接的Socket
	/**
	 * Output stream of the current socket, used by every command writer; if Play or
	 * Source_Start_ex has not connected yet, the write throws and the send path sets a failure
	 * state.
	 */
	private DataOutputStream dos = null;
	public boolean SocketIserr = false;//Socket是否断开
	/**
	 * Count of consecutive 30 ms polls that read nothing; any successful read resets it to zero,
	 * and both reading loops turn it into a timeout state.
	 */
	public int checkconnection=0;
	public Thread dataRecivethread = null;
	public int CurChanelIndex = 0;
	/**
	 * Returned by GetChanelnum unchanged; nothing in this class changes it.
	 */
	public int ChanelToalNum = 8;
	/**
	 * Source state shared by the caller and the receive thread; Play keeps waiting while it is 4,
	 * and a login answer that confirms playback support sets it to 5.
	 */
	private int CurStatu =0;
	/**
	 * Run flag of the receive loop; volatile so that a Stop on another thread is seen at the next
	 * poll. doUnpack also clears it when a stream format arrives before state 5.
	 */
	private volatile boolean ThreadisTrue=false;
	/**
	 * Set when doUnpack sends a pause because mPacket grew too large; the receive thread clears it
	 * after it sends resume.
	 */
	private boolean SourcePause=false;
	/**
	 * Set when a play answer reports the end of the file; it stops the idle counter and lets the
	 * receive thread report the end once mPacket is empty.
	 */
	private boolean SourceFileOver=false;
	public String Address=null;
	public int Port=0;
	public String Username=null;
	public String Password=null;
	public String RecordFileName="/stm/disk/1/p1/2011-11-10/ch00000000000001-111110-000000-000000-02p101000000.nvr";

	/**
	 * Supplies both queues: mQueue holds raw socket bytes and mPacket holds decoded frames.
	 * InitParam sets it, and every streaming path dereferences it.
	 */
	public PlayerCore myPlayerCore;
	/**
	 * Cleared only in doUnpack when stream format data arrives before state 5, which makes Play
	 * reconnect without a login; Stop, Play and Source_Stop_ex set it back to true.
	 */
	boolean IsSupportVodCheck=true;
	public RecordSource() {
		// This thread is never started as built; Play and Source_Start_ex each create a fresh
		// thread before starting it.
		dataRecivethread = new Thread ( null, doReciveThreadProcessing, "ReciveThread"); 
		dataRecivethread.setPriority (Thread.NORM_PRIORITY);
	}

	/**
	 * Result codes read from login and play answers; doUnpack maps a few of them to their own
	 * negative states and puts every other failure into one state.
	 */
	public static final short RESPONSECODE_SUCC = 1;
	public static final short RESPONSECODE_USER_PWD_ERROR = 2;
	public static final short RESPONSECODE_PDA_VERSION_ERROR = 4;
	public static final short RESPONSECODE_MAX_USER_ERROR = 5;
	public static final short RESPONSECODE_DEVICE_OFFLINE = 6;
	public static final short RESPONSECODE_DEVICE_HAS_EXIST = 7;
	public static final short RESPONSECODE_DEVICE_OVERLOAD = 8;
	public static final short RESPONSECODE_INVALID_CHANNEL = 9;
	public static final short RESPONSECODE_PROTOCOL_ERROR = 10;
	public static final short RESPONSECODE_NOT_START_ENCODE = 11;
	public static final short RESPONSECODE_TASK_DISPOSE_ERROR = 12;
	public static final short RESPONSECODE_OVER_INDEX_ERROR = 14;
	public static final short RESPONSECODE_MEMORY_ERROR = 15;
	public static final short RESPONSECODE_QUERY_ERROR = 16;
	public static final short RESPONSECODE_NO_USER_ERROR = 17;
	public static final short RESPONSECODE_NOW_EXITING = 18;
	public static final short RESPONSECODE_GET_DATA_FAIL = 19;
	public static final short RESPONSECODE_RIGHT_ERROR = 20;

	public final static short VERSION_MAJOR = 3;
	public final static short VERSION_MINOR = 8;

	/**
	 * TLV type codes; doUnpack dispatches on the type of each TLV and skips any type it does not
	 * list by its declared length.
	 */
	public final static short TLV_T_LOGIN_REQUEST = 41;		
	public final static short TLV_T_LOGIN_ANSWER = 42;

	public final static short TLV_T_RECORDFILE_SEARCH_REQUEST = 74;
	private final static short TLV_T_RECORDFILE_SEARCH_ANSWER = 75;
	public final static short TLV_T_RECORDFILE_PLAY_REQUEST = 76;			
	public final static short TLV_T_RECORDFILE_PLAY_ANSWER = 77;	

	public final static short TLV_T_AUDIO_INFO = 97;
	public final static short TLV_T_AUDIO_DATA = 98;
	public final static short TLV_T_VIDEO_FRAME_INFO = 99;
	public final static short TLV_T_VIDEO_IFRAME_DATA = 100;
	public final static short TLV_T_VIDEO_FRAME_INFO_EX = 101;

	public final static short TLV_T_VIDEO_PFRAME_DATA = 102;

	
	public static final short TLV_T_STREAM_FORMAT_INFO1 = 199;
	public static final short TLV_T_STREAM_FORMAT_INFO2 = 200;
	/**
	 * Widths of a TLV's type and length fields, so each TLV takes these four bytes plus its body
	 * as doUnpack walks a packet.
	 */
	public  final static int TLV_T_Len = 2;
	public  final static int TLV_L_Len = 2;	
	
	public final static short TLV_T_VERSION_INFO_REQUEST = 40;	

	
	/**
	 * Stays false until the first I-frame is queued; until then any other nested frame data is
	 * skipped, so the queue always starts at a key frame.
	 */
	boolean IFrameExist=false;
	/**
	 * Set once a stream format TLV has been parsed; frame info TLVs are decoded only after that.
	 */
	boolean FormatInfoExist=false;
	
	
	/*回放消息定义start*/
	public final static byte PCC_LOGIN			= 0x00;		
	/**
	 * Command codes: PCC_LOGIN selects the login packet in Network_Send, and the others are
	 * written as the command byte of the play-control request.
	 */
	public final static byte PCC_STOP			= 0x01;	
	public final static byte PCC_PAUSE			= 0x02;	
	public final static byte PCC_RESUME		= 0x03;	
	public final static byte PCC_PLAY			= 0x04;	
	public final static byte PCC_SEEK			= 0x05;
	
	/**
	 * Builds and writes one command packet. PCC_LOGIN uses the stored credentials and channel; the
	 * other commands send a play-control request for RecordFileName with freshly constructed date
	 * and time objects and offset 0. Any failure, including a builder that returns null, is caught
	 * and sets state -9. A code with no case, such as PCC_SEEK, sends nothing; Seek writes its own
	 * packet.
	 */
	public void Network_Send(int cmd)  
	{ 
		byte[] packets; 
		switch (cmd) { 
		case PCC_LOGIN: 
			try { 
				packets = this.doOwspLogin(Username, Password,CurChanelIndex);
				int iPktLen = packets.length; 
				Log.d("TCP", "send PCC_LOGIN length is:" + iPktLen);
				dos.write(packets, 0, iPktLen); 
				dos.flush();
			} 
			catch (Exception e) { 
				e.printStackTrace(); 
				SetSourceState(-9);
			} 
			
			break; 
		case PCC_STOP:	
			
			try { 

				Utility.Owsp_DATE Processstartdate= new Utility.Owsp_DATE();
				Utility.Owsp_TIME startime= new Utility.Owsp_TIME();	
				packets = this.doOwspPlayRequest(PCC_STOP,Processstartdate,startime,0,RecordFileName);
				int iPktLen = packets.length; 
				Log.d("TCP", "send PCC_PLAY length is:" + iPktLen);
				dos.write(packets, 0, iPktLen); 
				dos.flush();
			} 
			
			catch (Exception e) { 
				e.printStackTrace(); 
				SetSourceState(-9);
			}
			break; 

		case PCC_PAUSE: 
			try { 
				
				Utility.Owsp_DATE Processstartdate= new Utility.Owsp_DATE();
				Utility.Owsp_TIME startime= new Utility.Owsp_TIME();	
				packets = this.doOwspPlayRequest(PCC_PAUSE,Processstartdate,startime,0,RecordFileName);
				int iPktLen = packets.length; 
				Log.e("TCP", "send PCC_PAUSE length is:" + iPktLen);
				dos.write(packets, 0, iPktLen); 
				dos.flush();
			} 
			
			catch (Exception e) { 
				e.printStackTrace(); 
				SetSourceState(-9);
			} 
			break; 

		case PCC_RESUME: 
			try { 
				
				Utility.Owsp_DATE Processstartdate= new Utility.Owsp_DATE();
				Utility.Owsp_TIME startime= new Utility.Owsp_TIME();	
				packets = this.doOwspPlayRequest(PCC_RESUME,Processstartdate,startime,0,RecordFileName);
				int iPktLen = packets.length; 
				Log.e("TCP", "send PCC_RESUME length is:" + iPktLen);
				dos.write(packets, 0, iPktLen); 
				dos.flush();
			} 
			
			catch (Exception e) { 
				e.printStackTrace(); 
				SetSourceState(-9);
			} 
			break; 

		case PCC_PLAY: 
			try { 
				Utility.Owsp_DATE Processstartdate= new Utility.Owsp_DATE();
				Utility.Owsp_TIME startime= new Utility.Owsp_TIME();	
				Utility.Owsp_DATE Processenddate= new Utility.Owsp_DATE();
				Utility.Owsp_TIME endtime= new Utility.Owsp_TIME();
				packets = this.doOwspPlayRequest(PCC_PLAY,Processstartdate,startime,0,RecordFileName);
				int iPktLen = packets.length; 
				Log.d("TCP", "send PCC_PLAY length is:" + iPktLen);
				dos.write(packets, 0, iPktLen); 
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

	/* 组装录像回放控制请求包 */
	public byte[] doOwspPlayRequest(byte PlayCmdcode, Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime,
			int offset, String VideoRecordFilePath)
	{
		// Fields are written in wire order: length and sequence header, TLV type and length, then
		// the request body. The header length and TLV length are fixed constants and are not
		// measured, so they match only a body with exactly this layout.
		ByteArrayOutputStream byte_Out;
		try {
			byte_Out = new ByteArrayOutputStream();
			DataOutputStream data_Out = new DataOutputStream(byte_Out);
			OwspPacketHeader owsp_hdr = new OwspPacketHeader();
			TLV_Header tlv_hdr = new TLV_Header();
			owsp_hdr.packet_seq = 0;
			owsp_hdr.packet_length = 168;
			data_Out.write(Utility.htonl(owsp_hdr.packet_length));
			data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));
			tlv_hdr.tlv_type = TLV_T_RECORDFILE_PLAY_REQUEST;
			tlv_hdr.tlv_len = 160;
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));
			data_Out.write(Utility.IntShort2byteArray(0));
			// Command byte chosen by the caller; the three constant bytes after it and the zero
			// fields further on are the same for every command.
			data_Out.write(PlayCmdcode);
			data_Out.write(2);
			data_Out.write(1);
			data_Out.write(0);
			// The start date and time are the only values that differ between requests, and Seek
			// is the one caller that passes objects it did not just create.
			data_Out.write(Utility.IntShort2byteArray(startdate.m_year));
			data_Out.write(startdate.m_month);
			data_Out.write(startdate.m_day);
			data_Out.write(startime.m_hour);
			data_Out.write(startime.m_minute);
			data_Out.write(startime.m_second);
			data_Out.write(startime.m_microsecond);
			data_Out.write(Utility.IntShort2byteArray((short) 0));
			data_Out.write(0);
			data_Out.write(0);
			data_Out.write(0);
			data_Out.write(0);
			data_Out.write(0);
			data_Out.write(0);
			// Offset comes from Seek, and every Network_Send command uses 0; the constant 128 that
			// follows is the size of the path field.
			data_Out.write(Utility.IntShort2byteArray(offset));
			data_Out.write(Utility.IntShort2byteArray(128));
			//录像文件路径固定占128字节,不足补0
			byte[] VideoRecordFilePathBuffer = VideoRecordFilePath.getBytes("US-ASCII");
			byte[] VideoRecordFilePathArrary = new byte[128];
			Arrays.fill(VideoRecordFilePathArrary, Byte.parseByte("0"));
			// Copies as many bytes as the path has characters. A path longer than 128 characters
			// throws here, the catch below returns null, and the sender then fails on that null.
			System.arraycopy(VideoRecordFilePathBuffer, 0, VideoRecordFilePathArrary, 0, VideoRecordFilePath.length());
			data_Out.write(VideoRecordFilePathArrary);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			// Callers receive null on any failure, never an exception.
			return null;
		}
		return byte_Out.toByteArray();
	}

	/* 组装登录请求包 */
	public byte[] doOwspLogin(String UserID, String Password, int DChannel) throws IOException
	{
		// Builds the login packet: header, TLV type and length, zero-padded user name and password
		// fields, device id, flag, channel and two reserved bytes. Only index, array-store and
		// null-pointer errors are turned into a null return; an IOException from a write
		// propagates to the caller.
		ByteArrayOutputStream byte_Out;
		try {
			byte_Out = new ByteArrayOutputStream();
			DataOutputStream data_Out = new DataOutputStream(byte_Out);
			char[] acUser = UserID.toCharArray();
			char[] acPwd = Password.toCharArray();
			OwspPacketHeader owsp_hdr = new OwspPacketHeader();
			TLV_Header tlv_hdr = new TLV_Header();
			TLV_V_LoginRequest tlv_login_req = new TLV_V_LoginRequest();
			owsp_hdr.packet_seq = 0;
			owsp_hdr.packet_length = 64;
			data_Out.write(Utility.htonl(owsp_hdr.packet_length));
			data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));
			tlv_hdr.tlv_len = 56;
			tlv_hdr.tlv_type = TLV_T_LOGIN_REQUEST;
			Arrays.fill(tlv_login_req.userName, Byte.parseByte("0"));
			Arrays.fill(tlv_login_req.password, Byte.parseByte("0"));
			String str_name = new String(acUser);
			String str_pass = new String(acPwd);
			byte[] bt_name_temp = str_name.getBytes("US-ASCII");
			byte[] bt_pass_temp = str_pass.getBytes("US-ASCII");
			// Copies one byte per character. A name or password longer than its fixed field throws
			// IndexOutOfBoundsException and the method returns null, and a null UserID or Password
			// ends the same way through NullPointerException.
			System.arraycopy(bt_name_temp, 0, tlv_login_req.userName, 0, acUser.length);
			System.arraycopy(bt_pass_temp, 0, tlv_login_req.password, 0, acPwd.length);
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
			data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));
			tlv_login_req.deviceId = 1;
			tlv_login_req.flag = -1;
			// The cast keeps the low eight bits, so channel 258 is sent as 2.
			tlv_login_req.channel = (byte) DChannel;
			tlv_login_req.reserve[0] = 0;
			tlv_login_req.reserve[1] = 0;
			data_Out.write(tlv_login_req.userName);
			data_Out.write(tlv_login_req.password);
			data_Out.write(Utility.IntShort2byteArray(tlv_login_req.deviceId));
			data_Out.write(tlv_login_req.flag);
			data_Out.write(tlv_login_req.channel);
			data_Out.write(tlv_login_req.reserve[0]);
			data_Out.write(tlv_login_req.reserve[1]);
		} catch (IndexOutOfBoundsException e) {
			System.err.println(e.getMessage());
			return null;
		} catch (ArrayStoreException e) {
			System.err.println(e.getMessage());
			return null;
		} catch (NullPointerException e) {
			System.err.println(e.getMessage());
			return null;
		}
		return byte_Out.toByteArray();
	}

	/**
	 * Only stores the player core, and must run before Play. The return value is always false.
	 */
	public boolean InitParam(PlayerCore playerCore)
	{
		myPlayerCore = playerCore;		
		return false;
	}

	/**
	 * Only stores the connection details, and tmpMediaStreamType is ignored; nothing connects
	 * until Play.
	 */
	public void SetDvrInfo(String tempAdrress, int tempPort,String tempUsername, String tempPassword, int tmpMediaStreamType)
	{
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;	
	}

	/**
	 * Returns false and sends nothing; the login exchange takes place inside Play.
	 */
	public boolean Login() 
	{
		return false;
	}

	public void SetPtz(int PtzCmd, int PtzData) 
	{
		
	}

	public void SetPtzEx(int PtzCmd, int PtzData) 
	{
		
	}


	/**
	 * Takes effect at the next login, because the channel is read only when the PCC_LOGIN packet
	 * is built.
	 */
	public void SetCurChanel(int tempCurChanelIndex)
	{
		CurChanelIndex = tempCurChanelIndex;
	}

	public int GetChanelnum() 
	{
		return ChanelToalNum;
	}
	

	
	@Override
	public void SetSourceState(int tempStatu)
	{
		CurStatu =tempStatu;
	}
	
	@Override
	public int GetSourceState()
	{
		return CurStatu;
	}


	/**
	 * Clears the run flag and sets state 2, then sleeps 100 ms so that the receive thread, which
	 * polls every 30 ms, sees the flag before the socket is closed. It does not wait for that
	 * thread to end.
	 */
	public  synchronized void Stop()
	{

		try {
			ThreadisTrue=false;
			IsSupportVodCheck=true;
			SetSourceState(2);
			Thread.sleep(100);
			checkconnection=0;
			SourcePause=false;
			SourceFileOver=false;
			Log.d("TCP", "disconnect");
			CloseConn();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Connects with a 9 second timeout, sets state 4 and sends the login, then reads replies on
	 * the calling thread and passes the bytes through mQueue and Notify, as the receive thread
	 * does. The loop ends when the login answer moves the state away from 4, when an early stream
	 * format clears IsSupportVodCheck, or after 200 empty polls with state -10. An exception sets
	 * state 3 and returns false; every other path returns true, even when no playback was started.
	 */
	public synchronized boolean Play()
	{
		try {
			
			IsSupportVodCheck=true;
			Log.d("TCP", "connecting......");
			SetSourceState(4);
			socket = new Socket();  
			socket.connect(new InetSocketAddress(Address, Port), 9000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			Log.d("TCP", "connected!!!!");
			ThreadisTrue=true;
			Thread.sleep(200);
			Network_Send(PCC_LOGIN);
			// Free space in mQueue. A read happens only when more than the 8196-byte buffer is
			// free, so a full read always fits; the value is refreshed only after a read.
			int left=myPlayerCore.mQueue.size-myPlayerCore.mQueue.length();
			byte[] datavideoEx = new byte[8196];
			// This loop runs on the player core's flag and not on this source's ThreadisTrue,
			// because no receive thread is running yet.
			while (myPlayerCore.ThreadisTrue)
			{
				if (dis.available()>0&&left>datavideoEx.length)
				{
					int Readdatasize=dis.read(datavideoEx, 0, 8196);
					if (Readdatasize>0)
					{
						checkconnection=0;
						myPlayerCore.mQueue.enqueue(datavideoEx, Readdatasize);
						Notify();
					}
			
					// State 5 from a supporting login answer, or an error state set by doUnpack,
					// both end the wait here.
					if (GetSourceState()!=4||!IsSupportVodCheck)
					{
						break;
					}
                    left=myPlayerCore.mQueue.size-myPlayerCore.mQueue.length();
				}
				else
				{
					
					checkconnection++;
					if (checkconnection>=200)//每200*30=6秒检测一次
					{
						SetSourceState(-10);
                        checkconnection  = 0;
						break;
					}	
				}
			

				Thread.sleep(30);
			}
			Log.d("TCP", "强行收登录包结束");
			
			// A stream format arrived before state 5: the connection is dropped, both player
			// queues are emptied of what arrived, and Source_Start_ex reconnects and requests
			// playback without a login.
			if(!IsSupportVodCheck)
			{

				Log.d("TCP", "不支持录像回放功能!");
				Source_Stop_ex();
				Thread.sleep(300);
				myPlayerCore.mQueue.clear();
				myPlayerCore.mPacket.clear();
				Source_Start_ex();
				return true;
			}
			else
			{

				Log.d("TCP", "支持录像回放功能!");	
				IsSupportVodCheck=true;
				// Any other state at this point, such as an error code from the login answer or
				// -10 from the timeout, starts nothing; the caller still gets true and has to
				// check GetSourceState.
				if (GetSourceState()==5)
				{
					dataRecivethread = new Thread ( null, doReciveThreadProcessing, "ReciveThread"); //线程只能启动一次, 每次播放新建
					dataRecivethread.setPriority (Thread.NORM_PRIORITY);
					dataRecivethread.start();	
					Network_Send(PCC_PLAY);
				}
				
				return true;
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(3);
			return false;

		}
		
	}

	public synchronized boolean Play(TVideoFile myVideoFile)
	{
		return true;
	}
	/**
	 * Reconnects and streams without a login. The state is set to 5 right after the receive thread
	 * starts and before PCC_PLAY is sent, so doUnpack accepts the stream format in the reply.
	 */
	public synchronized boolean Source_Start_ex()
	{

		try {
			
			Log.d("TCP", "connecting......");
			SetSourceState(4);
			socket = new Socket();  
			socket.connect(new InetSocketAddress(Address, Port), 9000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			Log.d("TCP", "connected!!!!");
			ThreadisTrue=true;
			Thread.sleep(200);	
			dataRecivethread = new Thread ( null, doReciveThreadProcessing, "ReciveThread");
			dataRecivethread.setPriority (Thread.NORM_PRIORITY);
			dataRecivethread.start();
			SetSourceState(5);
			Network_Send(PCC_PLAY);

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			SetSourceState(3);
			return false;

		}
	}
	
	/**
	 * Same teardown as Stop, but the source state is left as it is.
	 */
	public synchronized void Source_Stop_ex()
	{

		try {
		
			ThreadisTrue=false;
			IsSupportVodCheck=true;
			Thread.sleep(100);
			checkconnection=0;
			SourcePause=false;
			SourceFileOver=false;
			Log.d("TCP", "disconnect");
			CloseConn();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Closes the socket only when it is connected and still open, and always drops the reference;
	 * dos and dis keep pointing at the old streams until the next connect.
	 */
	private synchronized  void CloseConn()
	{
			try { 
			if ((socket != null)&&(socket.isConnected())&&(!socket.isClosed())) 
				{ 
					socket.close(); 
				} 
			socket=null;
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}


	/*接收线程*/
	public Runnable doReciveThreadProcessing = new Runnable() { 
		// Body of each receive thread built by Play or Source_Start_ex; the loop it calls handles
		// its own exceptions by setting state -11.
		public void run() { 
			try {
				ReciveThreadProcessing(); 
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			} 
		}  
	};

	/**
	 * Polls the socket every 30 ms until ThreadisTrue is cleared or mQueue.enqueue returns false.
	 * Bytes are read only when more than a full buffer is free in mQueue, and each read is
	 * followed by Notify, which decodes the complete packets. Idle polls drive the timeout, the
	 * resume after a pause and the end-of-file report, and any exception sets state -11.
	 */
	public void ReciveThreadProcessing() throws InterruptedException { 
		try {
			boolean tag = true;
			int left=myPlayerCore.mQueue.size-myPlayerCore.mQueue.length();
			byte[] datavideoEx = new byte[8196];
			while (tag&&ThreadisTrue==true)
			{
				if (dis.available()>0&&left>datavideoEx.length)
				{
					int Readdatasize=dis.read(datavideoEx, 0, 8196);
					Log.d("Readdatasize", "Readdatasize is:" + Readdatasize);
					if (Readdatasize>0)
					{
						checkconnection=0;
						tag=myPlayerCore.mQueue.enqueue(datavideoEx, Readdatasize);
						Notify();
					}
					
					left=myPlayerCore.mQueue.size-myPlayerCore.mQueue.length();
				}
				else
				{
					if (SourcePause==false&&SourceFileOver==false)
					{
						// Idle polls are not counted while the stream is paused or after the file
						// has ended, because no data is expected then.
						checkconnection++;
					}

					// Unlike the loop in Play, reaching the limit here only sets state -10 and
					// resets the counter; the loop keeps running.
					if (checkconnection>=250)//每250*30=7.5秒检测一次
					{
						SetSourceState(-10);
						checkconnection  = 0;
					}
					// Once a paused stream has drained mPacket to 40 frames or fewer, PCC_RESUME
					// is sent. Together with the pause thresholds of 80 and 100 in doUnpack and
					// its wait at 120, this keeps mPacket between about 40 and 120 frames.
					if (myPlayerCore.mPacket.size()<=40&&SourcePause==true&&SourceFileOver==false)
					{
						this.Resume();
						SourcePause=false;
						checkconnection=0;
					}
					// Set again on every idle poll until something else changes the state.
					if (SourceFileOver==true&&myPlayerCore.mPacket.size()==0)
					{
						SetSourceState(-15);
					}
				}

				Thread.sleep(30);
			}
		} catch (Exception e) {	

			e.printStackTrace();	
			SetSourceState(-11);

		} 
	}

 	/**
 	 * Cuts complete packets out of mQueue. Each packet starts with a four-byte length whose bytes
 	 * are stored in reverse order before ByteArrayToint, followed by four more bytes whose value
 	 * is discarded. The length counts those four bytes, so len - 4 body bytes go to doUnpack; for
 	 * example, a length of 100 passes 96 bytes. A packet is started only while more than 8 bytes
 	 * are queued.
 	 */
 	public synchronized void Notify() throws Exception { 
 		try {
			byte[] bytes; 
			int len;
			int left=myPlayerCore.mQueue.length();
			while(left > 8) { 
				bytes= new byte[4]; 
				for(int j = 3; j >= 0; j--) { 
					bytes[j] = myPlayerCore.mQueue.dequeue(); 
				} 
	 			len = Utility.ByteArrayToint(bytes);
	 			// The comparison uses the bytes still queued after the length was removed, and
	 			// these include the four bytes that are discarded next.
	 			if(len > myPlayerCore.mQueue.length()) { 
	 				/*数据包尚未收全,回退长度字段等待后续数据*/
					myPlayerCore.mQueue.GotoBack(4);
					break; 
				} 
				for(int j = 0; j < 4; j++){ 
					bytes[j] = myPlayerCore.mQueue.dequeue(); 
				} 

				Utility.ByteArrayToint(bytes);
				len -= 4; 
				ByteArrayOutputStream out = new ByteArrayOutputStream(); 
				Log.d("len is", "len is:" + len);
				out.write(myPlayerCore.mQueue.dequeue(len));
				byte[] packet = out.toByteArray();

				doUnpack(packet, len); 
				left = myPlayerCore.mQueue.length(); 
			} 
		} catch (Exception e) {
			e.printStackTrace();
			this.SetSourceState(-11);
			
		}

	} 


	/**
	 * Walks the TLVs of one packet. PacketLen starts at the body length and drops by each TLV's
	 * length plus its four header bytes, and the loop continues while more than two bytes remain.
	 * Only index, array-store and null-pointer errors are caught here; any other exception reaches
	 * Notify.
	 */
	public synchronized void doUnpack(byte[] ac_pack, int len) throws Exception { 
		try {
			TLV_Header tlv_hdr =new TLV_Header();
			TLV_Header tlv_hdr2 =new TLV_Header();

			int iInc = 0; 
			int PacketLen=len;
			while (PacketLen>TLV_T_Len)
			{
				tlv_hdr.tlv_type =Utility.decodeShort(ac_pack,iInc, TLV_T_Len);
				iInc+=TLV_T_Len;
				tlv_hdr.tlv_len =Utility.decodeShort(ac_pack,iInc, TLV_L_Len);
				iInc+=TLV_L_Len;
				switch (tlv_hdr.tlv_type) {
				case TLV_T_RECORDFILE_PLAY_ANSWER:
					TLV_V_RecordFilePlayResponse tlv_r =new TLV_V_RecordFilePlayResponse();
					tlv_r.result = Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					tlv_r.playStatus = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_r.argType = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_r.reserve = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_r.argSize = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					Log.d("收到回复........", "收到录像回复tlv_r.result is:"+tlv_r.result);
					// A failed result sets a state but does not stop the rest of this answer from
					// being read.
					if (tlv_r.result!=RESPONSECODE_SUCC)
					{
						if (tlv_r.result==RESPONSECODE_MAX_USER_ERROR||tlv_r.result==RESPONSECODE_NO_USER_ERROR)
						{
							SetSourceState(-14);
						}
						else
						{
							SetSourceState(-15);
						}
					}
					// playStatus 1 marks the end of the file; with any other status, argType 5
					// drops the queued frames and resumes the player core.
					if (tlv_r.playStatus==1)
					{
						Log.d("收到回复........", "收到录像播放结束标识"+tlv_r.playStatus);
						SourceFileOver=true;
					}
					else
					{
						Log.d("收到回复........", "收到录像播放开始标识"+tlv_r.playStatus+" "+tlv_r.argType);
						if (tlv_r.argType ==5)
						{
							myPlayerCore.mPacket.clear();
							Log.d("PlayerCore.mPacket.clear()", "mPacket.size() is  :  " + myPlayerCore.mPacket.size());
							myPlayerCore.Resume();
						}
					}
					break;
					
				case TLV_T_LOGIN_ANSWER:
					TLV_V_LoginResponse tlv_v_res =new TLV_V_LoginResponse();
					tlv_v_res.result = Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					
					tlv_v_res.reserve = Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					if (tlv_v_res.result==RESPONSECODE_SUCC)
					{
						// A successful login counts as playback support only when reserve is 255.
						// Otherwise the state stays 4 and Play keeps waiting, so the first stream
						// format then clears IsSupportVodCheck and starts the reconnect path.
						if (tlv_v_res.reserve==255)
						{
							IsSupportVodCheck=true;
							SetSourceState(5);
							Log.d("tlv_v_res.result", "支持录像回放验证");
						}
						else
						{
							Log.d("tlv_v_res.result", "不支持录像回放验证");
						}
					}
					else if (tlv_v_res.result==RESPONSECODE_USER_PWD_ERROR)
					{
						SetSourceState(-2);
					}
					else if (tlv_v_res.result==RESPONSECODE_INVALID_CHANNEL)
					{
						SetSourceState(-13);
					}
					else if (tlv_v_res.result==RESPONSECODE_MAX_USER_ERROR)
					{
						SetSourceState(-14);
					}		
					else if (tlv_v_res.result==RESPONSECODE_RIGHT_ERROR)
					{
						Log.d("tlv_v_res.result", "tlv_v_res.result  is RESPONSECODE_RIGHT_ERROR");
						SetSourceState(-16);
					}
					else
					{
						SetSourceState(-9);
					}
					break;
				
				case TLV_T_AUDIO_INFO: 
				case TLV_T_VIDEO_FRAME_INFO: {

					if (!IsSupportVodCheck) break;
					// Frame data moves the state to 1 unless the state already holds one of these
					// four values, which are kept.
					if (GetSourceState()!=-12&&GetSourceState()!=-2
							&&GetSourceState()!=-13
							&&GetSourceState()!=6)
					{
						SetSourceState(1);
					}

					TLV_V_VideoFrameInfo tlv_v =new TLV_V_VideoFrameInfo();

					if (FormatInfoExist)
					{
						tlv_v.channelId = Utility.decodeByte(ac_pack,iInc, 1);
						iInc++;
						tlv_v.reserve = Utility.decodeByte(ac_pack,iInc, 1);
						iInc++;
						tlv_v.checksum = Utility.decodeShort(ac_pack,iInc, 2);
						iInc+=2;
						tlv_v.frameIndex = Utility.decodeInt(ac_pack,iInc, 4);
						iInc+=4;
						tlv_v.time = Utility.decodeInt(ac_pack,iInc, 4);
						iInc+=4;

						// Frame info carries a nested data TLV directly after its twelve fixed
						// bytes. Its body is consumed here, so PacketLen is reduced for it
						// separately from the outer TLV at the bottom of the loop.
						tlv_hdr2.tlv_type=Utility.decodeShort(ac_pack,iInc,TLV_T_Len);
						iInc+=TLV_T_Len;
						tlv_hdr2.tlv_len=Utility.decodeShort(ac_pack,iInc, TLV_L_Len);
						// Maps the decoded length into 0..65535, so a value decoded as -2 becomes
						// 65534 and 1000 stays 1000.
						int ActiveTlvLen =(tlv_hdr2.tlv_len+65536)%65536;
						iInc+=TLV_L_Len;
						// Before the first I-frame, any other nested data is skipped, and the
						// break leaves the switch without queuing a frame.
						if (IFrameExist==false&&tlv_hdr2.tlv_type!=TLV_T_VIDEO_IFRAME_DATA)
						{
							iInc+=ActiveTlvLen;
							PacketLen=PacketLen-ActiveTlvLen-TLV_L_Len-TLV_T_Len;
							break;
						}
						if (tlv_hdr2.tlv_type==TLV_T_VIDEO_IFRAME_DATA)
						{

							TSourceFrame mFrame =new TSourceFrame();
							mFrame.iData=new byte[ActiveTlvLen];
							System.arraycopy(ac_pack, iInc, mFrame.iData, 0, ActiveTlvLen);
							mFrame.iLen = ActiveTlvLen;
							mFrame.iPTS = tlv_v.time;   	
							mFrame.Framekind=1;
							// At 80 queued frames an I-frame sends PCC_PAUSE once; P-frames use
							// 100, and the receive thread resumes at 40.
							if (myPlayerCore.mPacket.size()>=80&&SourcePause==false)
							{
								Pause();
								SourcePause=true;
							}
								
							myPlayerCore.mPacket.enQueue(mFrame);
							iInc+=ActiveTlvLen;
							IFrameExist=true;
						}
						else if (tlv_hdr2.tlv_type==TLV_T_VIDEO_PFRAME_DATA)
						{
							try {
								TSourceFrame mFrame =new TSourceFrame();
								mFrame.iData=new byte[ActiveTlvLen];
								System.arraycopy(ac_pack, iInc, mFrame.iData, 0, ActiveTlvLen);
								mFrame.iLen = ActiveTlvLen;
								mFrame.iPTS = tlv_v.time;  
								mFrame.Framekind=0;
								if (myPlayerCore.mPacket.size()>=100&&SourcePause==false)
								{
									Pause();
									SourcePause=true;
								}
								// Hard cap: at 120 or more frames the decoder waits in 20 ms steps
								// for the consumer, and stops waiting early if ThreadisTrue is
								// cleared.
								while (myPlayerCore.mPacket.size()>=120&&ThreadisTrue==true)
								{
									wait(20);		//放开锁, Stop 才能进来
								}
								myPlayerCore.mPacket.enQueue(mFrame);
								iInc+=ActiveTlvLen;
								Log.d("mPacket", "enqueue  :  " + myPlayerCore.mPacket.size());
							} catch (Exception e) {
								System.err.println(e.getMessage());
							}
						}

						PacketLen=PacketLen-ActiveTlvLen-TLV_L_Len-TLV_T_Len;
					}

					break;
				}
				case TLV_T_STREAM_FORMAT_INFO1:
				case TLV_T_STREAM_FORMAT_INFO2:
				{
					// A stream format that arrives before state 5 clears IsSupportVodCheck so that
					// Play reconnects, and also clears ThreadisTrue, which ends any running
					// receive loop.
					if (GetSourceState()!=5)
					{
						Log.d("tlv_v_res.result", "不支持录像回放验证,需要断开连接在发送录像请求");
						IsSupportVodCheck=false;
						ThreadisTrue=false;
						break;
					}
					TLV_V_StreamDataFormat tlv_v =new TLV_V_StreamDataFormat();
					tlv_v.videoChannel = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_v.audioChannel = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_v.dataType = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_v.reserve = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					
					tlv_v.videoFormat.codeId =Utility.decodeInt(ac_pack,iInc, 4);
					iInc+=4;
					tlv_v.videoFormat.bitrate =Utility.decodeInt(ac_pack,iInc, 4);
					iInc+=4;

					tlv_v.videoFormat.width =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					tlv_v.videoFormat.height =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;

					tlv_v.videoFormat.framerate = Utility.decodeByte(ac_pack,iInc, 1);
					// Frame rate is the only decoded format value passed on; the other fields are
					// read so that iInc keeps pace with the data.
					myPlayerCore.SetFrameRate(tlv_v.videoFormat.framerate);
					iInc++;
					tlv_v.videoFormat.colorDepth = Utility.decodeByte(ac_pack,iInc, 1);
					iInc++;
					tlv_v.videoFormat.reserve =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;

					tlv_v.audioFormat.samplesPerSecond =Utility.decodeInt(ac_pack,iInc, 4);
					iInc+=4;
					tlv_v.audioFormat.bitrate =Utility.decodeInt(ac_pack,iInc, 4);
					iInc+=4;

					tlv_v.audioFormat.waveFormat =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					tlv_v.audioFormat.chanelNumber =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;

					tlv_v.audioFormat.blockAlign =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					tlv_v.audioFormat.bitsPerSample =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;

					tlv_v.audioFormat.frameInterval =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;
					tlv_v.audioFormat.reserve =Utility.decodeShort(ac_pack,iInc, 2);
					iInc+=2;

					Log.d("tlv_v.videoFormat.framerate", "framerate  is:  " + tlv_v.videoFormat.framerate);
					FormatInfoExist=true;
					break;
				}

				default:
					// Unknown TLV types are skipped by their declared length.
					iInc+=tlv_hdr.tlv_len;
					break;
				
				}
				// Example: a TLV with a 20-byte body reduces PacketLen by 24.
				PacketLen=PacketLen-tlv_hdr.tlv_len-TLV_L_Len-TLV_T_Len;
				
			}

		} catch (IndexOutOfBoundsException e) {
			System.err.println(e.getMessage()); 
		} catch (ArrayStoreException e) {
			System.err.println(e.getMessage());
		} catch (NullPointerException e) {
			System.err.println(e.getMessage());
		}

	}


	public int CloseAudio() {
		return 0;
	}

	/**
	 * Number of decoded frames waiting in the shared queue.
	 */
	public int GetVideoFrameLeft()
	{
		return myPlayerCore.mPacket.size();
	}
	/**
	 * This source never queues audio frames: the count is always 0, and GetNextAudioFrame returns
	 * null.
	 */
	public int GetAudioFrameLeft() {
		return 0;
	}


	/**
	 * Gives the player the next frame queued by doUnpack; draining the queue to 40 is what lets
	 * the receive thread resume after a pause.
	 */
	public TSourceFrame GetNextVideoFrame() {	
		return myPlayerCore.mPacket.deQueue();
	}


	public TSourceFrame GetNextAudioFrame() {
		return null;
	}


	public int SwitchChannel(int destchannel) {
		return 0;
	}

	/**
	 * Sends PCC_PAUSE only. SourcePause is set by doUnpack and not here, so a pause sent directly
	 * is not undone by the receive thread's automatic resume.
	 */
	public void Pause() {
		
		Network_Send(PCC_PAUSE);
	}


	/**
	 * Sends PCC_RESUME without touching SourcePause.
	 */
	public void Resume() {
		
		Network_Send(PCC_RESUME);	
	}
	/**
	 * Used by every later play-control and seek request, and must fit in the 128-byte path field.
	 */
	public void SetRecordFileName(String TempRecordFileName)
	{
		RecordFileName=TempRecordFileName;
	}
	/**
	 * Sends a seek request for RecordFileName at the given date, time and offset. Returns 1 when
	 * the packet was written and 0 on any failure; a failure also sets state -11, not the -9 that
	 * Network_Send uses.
	 */
	public int Seek(Utility.Owsp_DATE startdate,Utility.Owsp_TIME startime,int offset) {
		
		byte[] packets;
		int ProcessSeekSucc;
		try { 
			packets = this.doOwspPlayRequest(PCC_SEEK,startdate,startime,offset,RecordFileName);
			int iPktLen = packets.length; 
			Log.e("TCP", "send PCC_SEEK length is:" + iPktLen);
			dos.write(packets, 0, iPktLen); 
			dos.flush();
			ProcessSeekSucc=1;
		} catch (Exception e) { 
			e.printStackTrace(); 
			SetSourceState(-11);
			ProcessSeekSucc=0;
		} 
		
		return ProcessSeekSucc;
	}
	/**
	 * The serial-port, device, talk and network methods from here on are empty or return fixed
	 * values; playback uses only the socket methods above.
	 */
	public void Set485Comm(int baudrate,int databit)
	{
		
	}
	public void Open485Comm()
	{
		
	}
	public void Close485Comm()
	{
		
	}
	public void Set232Comm(int baudrate,int databit)
	{
		
	}
	public void Open232Comm()
	{
		
	}
	public void Close232Comm()
	{
		
	}
	public int Send485Data(ByteBuffer R485Data,int length)
	{
		return 0;
	}
	public int Send232Data(ByteBuffer R232Data,int length)
	{

		return 0;
	}
	public int Send232DataEx(ByteBuffer R232Data,int length,ByteBuffer RBackData)
	{
		return 0;
	}
	public TDeviceInfor_SHTL GetNextDevice()
	{		
		return null;
	}
	public TGprsFrame_SHTL GetNextGpsInfo(){
		return null;

	}

	public int OpenAudio()
	{
		return 0;
		
	}
	public String GetP2PorDDNSServer(String Deviceudid)
	{
		return null;
	}
	public void SetP2PorDDNSServer(String ddnsServer)
	{
		
	}

	public int SetNetPPPoE(int PortParam)
	{
		return 0;
	}


	public void SetPtzEx(int PtzCmd, int PtzData, int ChanelIndex) 
	{
		
	}


	public int GetSourcePPTState() {
		return 0;
	}


	public int RebootDevice() {
		return 0;
	}


	public int SendPPTAudio(ByteBuffer pInBuffer, int length, int isEncode) {
		return 0;
	}


	public int StartPPtTalk() {
		return 0;
	}


	public int StopPPtTalk() {
		return 0;
	}
	
	/**
	 * Splits host[:port][/resource] at the first ':' and the first '/'. Example: "host:8080/v"
	 * gives host, 8080 and /v, and "host/v" gives host, 80 and /v. A port that is not a number
	 * makes the constructor throw NumberFormatException.
	 */
	protected static class URLParser
	{
		int port;
		String addr,res;
		boolean lock=false;
		public URLParser(String url)
		{
		    int portIndex=url.indexOf(':');
		    int resIndex=url.indexOf('/');
		    if (portIndex==-1)
		    {
			port=80;
			if (resIndex==-1)
			{
			    res="/";
			    addr=url;
			}
			else
			{
			    res=url.substring(resIndex);
			    addr=url.substring(0,resIndex);
			}
		    }
		    else
		    {
			addr=url.substring(0,portIndex);
			portIndex++;
			if (resIndex==-1)
			{
			    port=Integer.parseInt(url.substring(portIndex));
			    res="/";
			}
			else
			{
			    port=Integer.parseInt(url.substring(portIndex,resIndex));
			    res=url.substring(resIndex);
			}
		    }
		}
		public String getAddress()
		{
		    return addr;
		}
		public String getResource()
		{
		    return res;
		}
		public int getPort()
		{
		    return port;
		}
	}


	/**
	 * Does nothing; Stop is the method that ends the connection.
	 */
	public void StopandRelease() {
		
	}


	public int GetSourceLoginState() {
		return 0;
	}


	public int GetVideoQuarity() {
		return 0;
	}


	public int SetVideoQuarity(int VideoQuarity) {
		return 0;
	}


	public int ControlMp4PlaySpeed(int Speed) {
		return 0;
	}


	public TMp4FileInfo GetMp4FileInfo(String Mp4FileName) {
		return null;
	}


	/**
	 * Both NAT queries return -1.
	 */
	public int GetNatNetworkStatus() {
		return -1;
	}


	public int GetNatProxy() {
		return -1;
	}


	public TAlarmFrame GetNextAlarm() {
		return null;
	}


	public void SetAlarmAutoUpdate(boolean bupdate) {
		
	}


	public TParserurl_HBGK GetDealWithURL(String strurl,int utf8orgbk) {
		return null;
	}
	/**
	 * Input stream of the current socket; both read loops poll available() on it before they read.
	 */
	private DataInputStream dis;


	public int SendCmdToGetKeyFrame() {
		return 0;
	}


	/**
	 * Returns 0 and sends nothing; playback is started only by Play and positioned by Seek.
	 */
	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime,
			int Channel) {
		return 0;
	}
}
