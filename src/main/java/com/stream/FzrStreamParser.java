/*
 * Java front end for a native stream client loaded from NetClient. The constructor gets a handle
 * from Initialize, and every instance method passes that handle with its arguments to a matching
 * static native, returning the native result. The frame, alarm and video-file getters are given
 * reusable public temp objects, while the send methods pass each ByteBuffer's backing array.
 * Cleanup releases the handle through Destroy but does not reset the field, so later calls still
 * pass the released value.
 */
package com.stream;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;

import java.nio.ByteBuffer;

public class FzrStreamParser {
	static{
		// Runs once when the class initializes, before the constructor can reach Initialize;
		// FzrServerParser loads a library of the same name.
		System.loadLibrary("NetClient");
	}

    /**
     * Set only by the constructor and never changed afterward, not even by Cleanup.
     */
    private long fzrStreamParser = 0;
    
    /**
     * GetOneAlarm receives this same object on every call, so one instance is reused for all
     * alarms.
     */
    public TAlarmFrame tempAlarmFrame = new TAlarmFrame();
    public TVideoFile tempVideoFile = new TVideoFile();
    /**
     * Video and audio have separate frame objects, so fetching one kind never hands the native
     * side the object that was just filled by the other.
     */
    public TSourceFrame tempVideoSourceFrame = new TSourceFrame();
    public TSourceFrame tempAudioSourceFrame = new TSourceFrame();
    /**
     * Stays null until GetOneDeviceSetting replaces it with a new object on each call.
     */
    public TDvrInfoSetting tempDvrInfoSetting = null;
    
    public FzrStreamParser(int StreamParserType)
    {
    	 // The handle returned for StreamParserType is stored as it is and used by every later
    	 // call.
    	 fzrStreamParser = Initialize(StreamParserType);
    }
    
    public void Cleanup()
	{
    	 Destroy(fzrStreamParser);
	}
    public int  Play()
    {
        return Play(fzrStreamParser);
    }
    
    /**
     * The overload decides the native entry point: with no argument the call goes to Play, and
     * with a TVideoFile it goes to PlayVideoFile.
     */
    public int  Play(TVideoFile myVideoFile)
    {
        return PlayVideoFile(fzrStreamParser, myVideoFile);
    }
    public void  Open485Comm()
    {
    	 Open485Comm(fzrStreamParser);
    }
    public void  Close485Comm()
    {
    	Close485Comm(fzrStreamParser);
    }
    
    public void  Open232Comm()
    {
    	 Open232Comm(fzrStreamParser);
    }
    public void  Close232Comm()
    {
    	Close232Comm(fzrStreamParser);
    }
    public void  Set232Comm(int baudrate,int databit)
    {
    	Set232Comm(fzrStreamParser,baudrate,databit);
    }
    public void  Set485Comm(int baudrate,int databit)
    {
    	Set485Comm(fzrStreamParser,baudrate,databit);
    }
    public int Send232Data(ByteBuffer pInBuffer,int length)
    {
    	// ByteBuffer.array() throws for direct or read-only buffers and ignores position and
    	// arrayOffset. Only the whole backing array and length reach the native side.
    	return Send232Data(fzrStreamParser,pInBuffer.array(),length);
    }
    public int Send232DataEx(ByteBuffer pInBuffer,int length,ByteBuffer pOutBuffer)
    {
    	// The input is passed as the backing array, but the output buffer is passed as the
    	// ByteBuffer itself.
    	return Send232DataEx(fzrStreamParser,pInBuffer.array(),length,pOutBuffer);
    }
    public int Send485Data(ByteBuffer pInBuffer,int length)
    {
    	// The same backing-array rule as Send232Data applies here.
    	return Send485Data(fzrStreamParser,pInBuffer.array(),length);
    }
    public int SendPPTAudio(ByteBuffer pInBuffer,int length,int isEncode)
    {
    	// isEncode is forwarded unchanged as an int, with the buffer passed as its backing array
    	// as in the send methods above.
    	return SendPPTAudio(fzrStreamParser,pInBuffer.array(),length,isEncode);
    }
    public int StartPPtTalk()
    {
    	return StartPPtTalk(fzrStreamParser);
    }
    public int StopPPtTalk()
    {
    	return StopPPtTalk(fzrStreamParser);
    }
    public int OpenAudio()
	{
		return OpenAudio(fzrStreamParser);
	}
	public int CloseAudio()
	{
		return CloseAudio(fzrStreamParser);
	}
    
    public int Seek(Date_Time seektime)
    {
    	return Seek(fzrStreamParser,seektime);
    }
    public void  Stop()
    {
    	// Stop keeps the handle, whereas Cleanup passes it to Destroy.
    	Stop(fzrStreamParser);
    }
    
    public int Prepare( String serverip, int port, String username, String password,int channelID,int StreamType)
	{
		// Server address, credentials, channel and stream type are all passed in one call, and its
		// native return code is returned unchanged.
		return Prepare(fzrStreamParser, serverip, port, username, password,channelID,StreamType);
	}
    public void SetCompanyIdentity(String CompanyIdentity)
    {
    	SetCompanyIdentity(fzrStreamParser,CompanyIdentity);
    }
	
	public int GetStatus()
	{
		return GetStatus(fzrStreamParser);
	}
	
	public int GetPPTStatus()
	{
		return GetPPTStatus(fzrStreamParser);
	}
	
	public int GetVideoFrameLeft()
	{
		return GetVideoFrameLeft(fzrStreamParser);
	}

	public int GetAudioFrameLeft()
	{
		return GetAudioFrameLeft(fzrStreamParser);
	}
	
	public int GetChannelNum()
	{
		return GetChannelNum(fzrStreamParser);
	}
	
	public int SwitchChannel(int destchannel)
	{
		return SwitchChannel(fzrStreamParser,destchannel);
	}
	
	public int GetDeviceSetting()
	{
		return GetDeviceSetting(fzrStreamParser);
	}
	
	public void SetPtzCmd(int PtzCmd,int PtzData,int ChannelID)
	{
		SetPtzCmd(fzrStreamParser,PtzCmd,PtzData,ChannelID);
	}

	public void SetPtzCmdEx(int PtzCmd,int PtzData,int ChannelID)
	{
		// Takes the same arguments as SetPtzCmd but reaches a separate native, SetPtzCmdEx.
		SetPtzCmdEx(fzrStreamParser,PtzCmd,PtzData,ChannelID);
	}
	
	public int SetDeviceSetting(TDvrInfoSetting myDvrInfoSeting)
	{
		return SetDeviceSetting(fzrStreamParser,myDvrInfoSeting);
	}
	
	public TDvrInfoSetting GetOneDeviceSetting()
	{
		// A new object is created on each call and stored in the field. A result returned earlier
		// is therefore not the object passed on the next call, unlike the reused frame and alarm
		// objects.
		tempDvrInfoSetting = new TDvrInfoSetting();
		return GetOneChanelInfo(fzrStreamParser,tempDvrInfoSetting);
	}
	
	public TSourceFrame GetNextVideoFrame(ByteBuffer pOutBuffer)
	{
		// pOutBuffer and tempVideoSourceFrame go to GetOneFrame on every call; the frame object is
		// the same instance each time.
		return GetOneFrame(fzrStreamParser,pOutBuffer,tempVideoSourceFrame);
	}
	
	public TSourceFrame GetNextAudioFrame(ByteBuffer pOutBuffer)
	{
		// GetOneAudioFrame gets its own reused tempAudioSourceFrame, separate from the video one.
		return GetOneAudioFrame(fzrStreamParser,pOutBuffer,tempAudioSourceFrame);
	}
	
	public TAlarmFrame GetOneAlarm()
	{
		return GetOneAlarm(fzrStreamParser,tempAlarmFrame);
		
	}
	
	public TVideoFile GetOneVideoFile()
	{
		// tempVideoFile is reused on every call, in the same way as the other getters.
		return GetOneVideoFile(fzrStreamParser,tempVideoFile);
	}
	
	public int SearchVideoFile(Date_Time StartTime,Date_Time EndTime,int Channel,int FileType)
	{
		return SearchVideoFile(fzrStreamParser,StartTime,EndTime,Channel,FileType);
	}
	
	public int Pause()
	{
		return Pause(fzrStreamParser);
	}

	public int Resume()
	{
		return Resume(fzrStreamParser);
	}
	
	/**
	 * Every native is static and takes the handle explicitly, so the Java object holds no native
	 * state beyond fzrStreamParser.
	 */
	private static native long Initialize(int StreamParserType);
	
	private static native void Destroy(long FzrStreamParser_Handle);

	private static native int  Play(long FzrStreamParser_Handle);
	
	private static native int  PlayVideoFile(long FzrStreamParser_Handle,TVideoFile myVideoFile);
	
	private static native void  Open485Comm(long FzrStreamParser_Handle);
	private static native void  Close485Comm(long FzrStreamParser_Handle);
	
	private static native void  Open232Comm(long FzrStreamParser_Handle);
	private static native void  Close232Comm(long FzrStreamParser_Handle);
	private static native void  Set232Comm(long FzrStreamParser_Handle,int baudrate,int databit);
    private static native void  Set485Comm(long FzrStreamParser_Handle,int baudrate,int databit);
	private static native int Send232Data(long FzrStreamParser_Handle,byte[] pInBuffer,int length);
	private static native int Send232DataEx(long FzrStreamParser_Handle,byte[] pInBuffer,int length,ByteBuffer pOutBuffer);
	private static native int Send485Data(long FzrStreamParser_Handle,byte[] pInBuffer,int length);
	private static native int SendPPTAudio(long FzrStreamParser_Handle,byte[] pInBuffer,int length,int isEncode);
	private static native int StartPPtTalk(long FzrStreamParser_Handle);
	private static native int StopPPtTalk(long FzrStreamParser_Handle);
	private static native int OpenAudio(long FzrStreamParser_Handle);
	private static native int CloseAudio(long FzrStreamParser_Handle);

	private static native int  Seek(long FzrStreamParser_Handle,Date_Time seektime);
	
	private static native void  Stop(long FzrStreamParser_Handle);

	private static native int  Prepare(long FzrStreamParser_Handle,String serverip, int port, String username,
    		String password,int channelID,int StreamType);
	private static native void SetCompanyIdentity(long FzrStreamParser_Handle,String CompanyIdentity);

	private static native int GetStatus(long FzrStreamParser_Handle);
	
	private static native int GetPPTStatus(long FzrStreamParser_Handle);
	
	private static native int GetVideoFrameLeft(long FzrStreamParser_Handle);

    private static native int GetAudioFrameLeft(long FzrStreamParser_Handle);
    
    private static native int GetChannelNum(long FzrStreamParser_Handle);
	
	private static native int SwitchChannel(long FzrStreamParser_Handle,int destchannel);
	
	private static native int GetDeviceSetting(long FzrStreamParser_Handle);
	
	private static native void SetPtzCmd(long FzrStreamParser_Handle,int PtzCmd,int PtzData,int ChannelID);
	
    private static native void SetPtzCmdEx(long FzrStreamParser_Handle,int PtzCmd,int PtzData,int ChannelID);
    
    private static native int SetDeviceSetting(long FzrStreamParser_Handle,TDvrInfoSetting myDvrInfoSeting);
    
    private static native TDvrInfoSetting GetOneChanelInfo(long FzrStreamParser_Handle,TDvrInfoSetting myDvrInfoSetting);
    
    private static native TSourceFrame GetOneFrame(long FzrStreamParser_Handle,ByteBuffer pOutBuffer,TSourceFrame myVideoSourceFrame);

    private static native TSourceFrame GetOneAudioFrame(long FzrStreamParser_Handle,ByteBuffer pOutBuffer,TSourceFrame myAudioSourceFrame);
	
	private static native TAlarmFrame GetOneAlarm(long FzrStreamParser_Handle,TAlarmFrame myAlarmFrame);
	
	private static native TVideoFile GetOneVideoFile(long FzrStreamParser_Handle,TVideoFile myVideoFile);
	
	private static native int SearchVideoFile(long FzrStreamParser_Handle,Date_Time StartTime,Date_Time EndTime,int Channel,int FileType);

	private static native int Pause(long FzrStreamParser_Handle);

	private static native int Resume(long FzrStreamParser_Handle);
}
