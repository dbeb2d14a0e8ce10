/*
 * Java front for the native AllStreamParser library. The constructor gets a handle from
 * Initialize. Every public method except ReleaseIdleClient and GetCheckParserID passes that handle
 * first to a static native function and returns its result unchanged. The usual order, as
 * DvrSettingCore follows it, is: construct with a parser type, SetPackageName, SetCompanyIdentity,
 * Prepare, then calls, then Stop and Cleanup. Some getters pass the same temp* object on every
 * call and others pass a new one, which decides whether an earlier result can be overwritten.
 */
package com.stream;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TDeviceInfor_HBGK;
import com.Player.Source.TDeviceInfor_SHTL;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TGprsFrame_SHTL;
import com.Player.Source.TLAlarmInfo;
import com.Player.Source.TLHistoryGPSData_SHTL;
import com.Player.Source.TLWebAlarmInfo;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TParserurl_HBGK;
import com.Player.Source.TPushSyncResult;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TSystermInfo;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiParmInfo;

import java.nio.ByteBuffer;

public class AllStreamParser {
	static{
		// Runs once when the class is initialised. If the library cannot be loaded,
		// UnsatisfiedLinkError comes from that first use, and none of the natives can be called.
		System.loadLibrary("AllStreamParser");
	}

	/**
	 * Held as a long so it can carry a native pointer. It is 0 until the parser-type constructor
	 * runs and is never reset, not even by Cleanup.
	 */
	private long allStreamParser = 0;  // 对应C接口中的句柄

	/**
	 * Created once per instance and passed to GetOneAlarm, GetOneVideoFile, both frame getters,
	 * GetNextDevice and GetNextStreamDev on every call. Read what you need from one result before
	 * making the next call of the same kind.
	 */
	public TAlarmFrame tempAlarmFrame = new TAlarmFrame();
	public TVideoFile tempVideoFile = new TVideoFile();
	public TSourceFrame tempVideoSourceFrame = new TSourceFrame();
	public TSourceFrame tempAudioSourceFrame = new TSourceFrame();
	public TDeviceInfor_SHTL tempDeviceInfor_SHTL = new TDeviceInfor_SHTL();
	public TDeviceInfor_HBGK tempDeviceInfor_HBGK = new TDeviceInfor_HBGK();

	/**
	 * Leaves the handle at 0; only ReleaseIdleClient and GetCheckParserID make native calls
	 * without it.
	 */
	public AllStreamParser()
	{

	}

	public AllStreamParser(int StreamParserType)
	{
		// The parser type decides which native parser is made; DvrSettingCore passes
		// StreamData.StreamParserType.
		allStreamParser = Initialize(StreamParserType);
	}

	public void Cleanup()
	{
		// Frees the native parser. DvrSettingCore calls Stop first and then drops its reference;
		// since the field keeps the old value, do not use the object after this.
		Destroy(allStreamParser);
	}

	public void ReleaseIdleClient()
	{
		// The native call takes no handle, so it is not tied to this instance's parser.
		ReleaseClient();
	}

	public int Play()
	{
		// Plays the stream that Prepare set up; the int comes straight from native code.
		return Play(allStreamParser);
	}

	public int Play(TVideoFile myVideoFile)
	{
		// Plays a recorded file described by a TVideoFile, such as the shared tempVideoFile that
		// GetOneVideoFile fills.
		return PlayVideoFile(allStreamParser, myVideoFile);
	}

	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime)
	{
		// Plays by time range; both Date_Time objects are passed unchanged.
		return PlayBackByTime(allStreamParser, Starttime, Endtime);
	}

	public void Stop()
	{
		// Stops the stream but keeps the handle; Cleanup frees it.
		Stop(allStreamParser);
	}

	public int Pause()
	{
		return Pause(allStreamParser);
	}

	public int Resume()
	{
		return Resume(allStreamParser);
	}

	public int Seek(Date_Time seektime)
	{
		// Seeks within the current playback to the given Date_Time.
		return Seek(allStreamParser, seektime);
	}

	public int ControlMp4PlaySpeed(int Speed)
	{
		return ControlMp4PlaySpeed(allStreamParser, Speed);
	}

	public TMp4FileInfo GetMp4FileInfo(String Mp4FileName)
	{
		// Passes a new TMp4FileInfo each time, so results for different files never share an
		// object.
		return GetMp4FileInfo(allStreamParser, Mp4FileName, new TMp4FileInfo());
	}

	public int Prepare(String serverip, int port, String username, String password, int channelID, int StreamType)
	{
		// Same as the seven-argument overload with an empty imsi.
		return Prepare(allStreamParser, serverip, port, username, password, channelID, StreamType, "");
	}

	public int Prepare(String serverip, int port, String username, String password, int channelID, int StreamType, String imsi)
	{
		// DvrSettingCore calls this only after both identity setters, with StreamType 1, and does
		// not use the returned int.
		return Prepare(allStreamParser, serverip, port, username, password, channelID, StreamType, imsi);
	}

	public void SetCompanyIdentity(String CompanyIdentity)
	{
		SetCompanyIdentity(allStreamParser, CompanyIdentity);
	}

	public void SetPackageName(String PackageName)
	{
		SetPackageName(allStreamParser, PackageName);
	}

	public void SetP2PorDDNSServer(String DdnsServer)
	{
		// Strings go both ways unchanged; the getter takes a Deviceudid and returns the native
		// string.
		SetP2PorDDNSServer(allStreamParser, DdnsServer);
	}

	public String GetP2PorDDNSServer(String Deviceudid)
	{
		return GetP2PorDDNSServer(allStreamParser, Deviceudid);
	}

	public int GetStatus()
	{
		// These getters take nothing but the handle and return native ints unchanged.
		return GetStatus(allStreamParser);
	}

	public int GetLoginStatus()
	{
		return GetLoginStatus(allStreamParser);
	}

	public int GetPPTStatus()
	{
		return GetPPTStatus(allStreamParser);
	}

	public int GetChannelNum()
	{
		return GetChannelNum(allStreamParser);
	}

	public int SwitchChannel(int destchannel)
	{
		// The target channel is passed without any check against GetChannelNum.
		return SwitchChannel(allStreamParser, destchannel);
	}

	public int GetVideoFrameLeft()
	{
		return GetVideoFrameLeft(allStreamParser);
	}

	public int GetAudioFrameLeft()
	{
		return GetAudioFrameLeft(allStreamParser);
	}

	public TSourceFrame GetNextVideoFrame(ByteBuffer pOutBuffer)
	{
		// pOutBuffer belongs to the caller and is passed as a ByteBuffer object. The frame object
		// is always tempVideoSourceFrame, which is separate from the audio one, so reading video
		// does not overwrite an audio result.
		return GetOneFrame(allStreamParser, pOutBuffer, tempVideoSourceFrame);
	}

	public TSourceFrame GetNextAudioFrame(ByteBuffer pOutBuffer)
	{
		// Uses tempAudioSourceFrame, the audio counterpart of the reused video frame.
		return GetOneAudioFrame(allStreamParser, pOutBuffer, tempAudioSourceFrame);
	}

	public int SendCmdToGetKeyFrame()
	{
		return SendCmdToGetKeyFrame(allStreamParser);
	}

	public int OpenAudio()
	{
		// OpenAudio/CloseAudio and StartPPtTalk/StopPPtTalk are paired on/off calls; no state is
		// kept on the Java side.
		return OpenAudio(allStreamParser);
	}

	public int CloseAudio()
	{
		return CloseAudio(allStreamParser);
	}

	public int StartPPtTalk()
	{
		return StartPPtTalk(allStreamParser);
	}

	public int StopPPtTalk()
	{
		return StopPPtTalk(allStreamParser);
	}

	public int SendPPTAudio(ByteBuffer pInBuffer, int length, int isEncode)
	{
		// array() passes the whole backing array no matter what position or arrayOffset is, and
		// length says how much to use. A direct or read-only buffer makes array() throw before the
		// native call.
		return SendPPTAudio(allStreamParser, pInBuffer.array(), length, isEncode);
	}

	public void SetPtzCmd(int PtzCmd, int PtzData, int ChannelID)
	{
		// SetPtzCmd and SetPtzCmdEx take the same three ints and return nothing, so the caller
		// gets no result.
		SetPtzCmd(allStreamParser, PtzCmd, PtzData, ChannelID);
	}

	public void SetPtzCmdEx(int PtzCmd, int PtzData, int ChannelID)
	{
		SetPtzCmdEx(allStreamParser, PtzCmd, PtzData, ChannelID);
	}

	public TAlarmFrame GetOneAlarm()
	{
		// Returns through the shared tempAlarmFrame; read its fields before the next alarm.
		return GetOneAlarm(allStreamParser, tempAlarmFrame);
	}

	public int SearchVideoFile(Date_Time StartTime, Date_Time EndTime, int Channel, int FileType)
	{
		// Takes a Date_Time range, channel and file type. GetOneVideoFile below returns entries
		// through the shared tempVideoFile.
		return SearchVideoFile(allStreamParser, StartTime, EndTime, Channel, FileType);
	}

	public TVideoFile GetOneVideoFile()
	{
		return GetOneVideoFile(allStreamParser, tempVideoFile);
	}

	public int RebootDevice()
	{
		return RebootDevice(allStreamParser);
	}

	public int SynSysTime()
	{
		// SynSysTime takes no time values. SynSysTimeEx passes year, month, day, hour, minute and
		// second as separate ints, in that order.
		return SynSysTime(allStreamParser);
	}

	public int SynSysTimeEx(int nYear, int nMonth, int nDay, int nHour, int Minute, int Second)
	{
		return SynSysTimeEx(allStreamParser, nYear, nMonth, nDay, nHour, Minute, Second);
	}

	public int GetVideoQuarity()
	{
		// The Java and native method names use the same spelling, and JNI binds by name, so
		// renaming only one side breaks the call.
		return GetVideoQuarity(allStreamParser);
	}

	public int SetVideoQuarity(int VideoQuarity)
	{
		return SetVideoQuarity(allStreamParser, VideoQuarity);
	}

	public int SetNetPPPoE(int PortParam)
	{
		// These network calls forward one int or none and return the native int.
		return SetNetPPPoE(allStreamParser, PortParam);
	}

	public int GetNatNetworkStatus()
	{
		return GetNatNetworkStatus(allStreamParser);
	}

	public int GetNatProxy()
	{
		return GetNatProxy(allStreamParser);
	}

	public void Open232Comm()
	{
		// Serial controls for 232 and 485: open, set baud rate and data bits, send, and close,
		// each forwarded one to one.
		Open232Comm(allStreamParser);
	}

	public void Close232Comm()
	{
		Close232Comm(allStreamParser);
	}

	public void Open485Comm()
	{
		Open485Comm(allStreamParser);
	}

	public void Close485Comm()
	{
		Close485Comm(allStreamParser);
	}

	public void Set232Comm(int baudrate, int databit)
	{
		Set232Comm(allStreamParser, baudrate, databit);
	}

	public void Set485Comm(int baudrate, int databit)
	{
		Set485Comm(allStreamParser, baudrate, databit);
	}

	public int Send232Data(ByteBuffer pInBuffer, int length)
	{
		// Like SendPPTAudio, this unwraps pInBuffer with array(), so it needs a heap buffer whose
		// array can be reached.
		return Send232Data(allStreamParser, pInBuffer.array(), length);
	}

	public int Send232DataEx(ByteBuffer pInBuffer, int length, ByteBuffer pOutBuffer)
	{
		// The input is unwrapped to an array, but pOutBuffer is passed as a ByteBuffer object for
		// the native side.
		return Send232DataEx(allStreamParser, pInBuffer.array(), length, pOutBuffer);
	}

	public int Send485Data(ByteBuffer pInBuffer, int length)
	{
		return Send485Data(allStreamParser, pInBuffer.array(), length);
	}

	//汉邦
	public TParserurl_HBGK GetDealWithURL(String strurl, int utf8orgbk)
	{
		// Passes a new TParserurl_HBGK each time; utf8orgbk is passed unchanged here and in the
		// rest of this group.
		return GetDealWithURL(allStreamParser, strurl, utf8orgbk, new TParserurl_HBGK());
	}

	public int GetCurDevList(String ServerAddress, int ServerPort, String userName, String pwd, int UseSysServer)
	{
		// Sends the server and login values. GetNextStreamDev then reuses the shared
		// tempDeviceInfor_HBGK, while GetVVGNChannelNum allocates its own object.
		return GetCurDevList(allStreamParser, ServerAddress, ServerPort, userName, pwd, UseSysServer);
	}

	public TDeviceInfor_HBGK GetNextStreamDev(int utf8orgbk)
	{
		return GetNextStreamDev(allStreamParser, utf8orgbk, tempDeviceInfor_HBGK);
	}

	public int AddDevToServer(TDeviceInfor_HBGK DeviceInfor, String ServerAddress, int ServerPort, int utf8orgbk)
	{
		return AddDevToServer(allStreamParser, DeviceInfor, ServerAddress, ServerPort, utf8orgbk);
	}

	public TDeviceInfor_HBGK GetVVGNChannelNum(String struser, int utf8orgbk)
	{
		return GetVVGNChannelNum(allStreamParser, struser, utf8orgbk, new TDeviceInfor_HBGK());
	}

	//车载
	public TDeviceInfor_SHTL GetNextDevice()
	{
		// Only this getter reuses tempDeviceInfor_SHTL. GetNextDevOnlineInfo and GetNextCamera
		// pass a new object each time, so their earlier results stay intact.
		return GetNextDevice(allStreamParser, tempDeviceInfor_SHTL);
	}

	public TDeviceInfor_SHTL GetNextDevOnlineInfo()
	{
		return GetNextDevOnlineInfo(allStreamParser, new TDeviceInfor_SHTL());
	}

	public TDeviceInfor_SHTL GetNextCamera()
	{
		return GetNextCamera(allStreamParser, new TDeviceInfor_SHTL());
	}

	public int GetCameraListByGroupID(String groupid)
	{
		return GetCameraListByGroupID(allStreamParser, groupid);
	}

	public TGprsFrame_SHTL GetNextGpsInfo()
	{
		return GetNextGpsInfo(allStreamParser, new TGprsFrame_SHTL());
	}

	public int GetGPSHistoryInfoCmd(String BusNo, Date_Time Starttime, Date_Time Endtime, int pageNum, int count, String MoveIp, int MovePort)
	{
		// Takes BusNo, a time range, pageNum and count, then MoveIp and MovePort.
		// GetNextHistoryGPS passes a new object each time.
		return GetGPSHistoryInfoCmd(allStreamParser, BusNo, Starttime, Endtime, pageNum, count, MoveIp, MovePort);
	}

	public TLHistoryGPSData_SHTL GetNextHistoryGPS()
	{
		return GetNextHistoryGPS(allStreamParser, new TLHistoryGPSData_SHTL());
	}

	public TLAlarmInfo GetNextAlarmInfor()
	{
		return GetNextAlarmInfor(allStreamParser, new TLAlarmInfo());
	}

	public int GetWebAlarmData(String BusNo, Date_Time Starttime, Date_Time Endtime, int alrameType, String MoveIp, int MovePort, int pageNum, int ct)
	{
		// Like the GPS history request, with alrameType added and pageNum and ct moved after the
		// server arguments. GetNextWebAlarmInfor allocates each result.
		return GetWebAlarmData(allStreamParser, BusNo, Starttime, Endtime, alrameType, MoveIp, MovePort, pageNum, ct);
	}

	public TLWebAlarmInfo GetNextWebAlarmInfor()
	{
		return GetNextWebAlarmInfor(allStreamParser, new TLWebAlarmInfo());
	}

	public int SetGpsxyData(ByteBuffer pInBufferx, ByteBuffer pInBuffery)
	{
		// Both x and y buffers are passed as ByteBuffer objects and are not unwrapped with
		// array().
		return SetGpsxyData(allStreamParser, pInBufferx, pInBuffery);
	}

	public void CloseAlarm(boolean bclose)
	{
		CloseAlarm(allStreamParser, bclose);
	}

	//推送
	public TPushSyncResult DoPushEnable(String username, String password, String u_asid)
	{
		// Enable and disable each return a new TPushSyncResult; only disable also takes u_boxid.
		return DoPushEnable(allStreamParser, username, password, u_asid, new TPushSyncResult());
	}

	public TPushSyncResult DoPushDisable(String username, String password, String u_boxid, String u_asid)
	{
		return DoPushDisable(allStreamParser, username, password, u_boxid, u_asid, new TPushSyncResult());
	}

	public int GetCheckParserID(String oemidstring, int ParserType, String osType, String osVersion)
	{
		// Calls the static CheckParserID without the handle, so it works even on an instance built
		// with the no-argument constructor.
		return CheckParserID(oemidstring, ParserType, osType, osVersion);
	}

	//远程设置 (DvrSettingCore)
	public TNetworkParmInfo GetNetworkParmInfo()
	{
		// From here on, every getter passes a new result object and every setter returns the
		// native int; DvrSettingCore forwards to each of these one for one.
		return GetNetworkParmInfo(allStreamParser, new TNetworkParmInfo());
	}

	public int SetNetworkParmInfo(TNetworkParmInfo myNetworkParmInfo)
	{
		return SetNetworkParmInfo(allStreamParser, myNetworkParmInfo);
	}

	public TWifiParmInfo GetDefaultWifi()
	{
		return GetDefaultWifi(allStreamParser, new TWifiParmInfo());
	}

	public int SetDefaultWifi(TWifiParmInfo myWifiParmInfo)
	{
		return SetDefaultWifi(allStreamParser, myWifiParmInfo);
	}

	public int GetSearchWifiList()
	{
		return GetSearchWifiList(allStreamParser);
	}

	public TWifiParmInfo GetNextWifi()
	{
		return GetNextWifi(allStreamParser, new TWifiParmInfo());
	}

	public TDvrInfoSetting[] GetDvrSettingEx(int Channel, int SettingType)
	{
		// Unlike the other getters, no object goes in; the array comes straight from native code.
		return GetDvrSettingEx(allStreamParser, Channel, SettingType);
	}

	public int SetDvrSetting(TDvrInfoSetting myDvrInfoSetting)
	{
		return SetDvrSetting(allStreamParser, myDvrInfoSetting);
	}

	public String GetStreamValue(int VideoSize, int FrameRate, int IframeGOP, int Videoporn)
	{
		return GetStreamValue(allStreamParser, VideoSize, FrameRate, IframeGOP, Videoporn);
	}

	public TSystemTime GetSystemTimeInfo()
	{
		return GetSystemTimeInfo(allStreamParser, new TSystemTime());
	}

	public int SetSystemTimeInfo(TSystemTime mySystemTime)
	{
		return SetSystemTimeInfo(allStreamParser, mySystemTime);
	}

	public TSDCardStorageInfo GetSDCardStorageInfo()
	{
		// Through DvrSettingCore, AcSdcardsettings treats a null result as a failed read and
		// closes itself.
		return GetSDCardStorageInfo(allStreamParser, new TSDCardStorageInfo());
	}

	public int SetSDCardStorageInfo(TSDCardStorageInfo mySDCardStorageInfo)
	{
		return SetSDCardStorageInfo(allStreamParser, mySDCardStorageInfo);
	}

	public int ClearAllSDCard()
	{
		// ClearAllSDCard and SetDefaultConfig take only the handle.
		return ClearAllSDCard(allStreamParser);
	}

	public TSystermInfo GetSystermInfo()
	{
		return GetSystermInfo(allStreamParser, new TSystermInfo());
	}

	public int SetDefaultConfig()
	{
		return SetDefaultConfig(allStreamParser);
	}

	public TAlarmSetInfo GetAlarmSetInfo(int Channel, int AlarmType)
	{
		// Channel and AlarmType are passed as ints; DvrSettingCore lists the AlarmType codes.
		return GetAlarmSetInfo(allStreamParser, Channel, AlarmType, new TAlarmSetInfo());
	}

	public int SetAlarmSetInfo(int Channel, int AlarmType, TAlarmSetInfo myAlarmSetInfo)
	{
		return SetAlarmSetInfo(allStreamParser, Channel, AlarmType, myAlarmSetInfo);
	}

	public TNetEMailInfo GetNetEMailInfo()
	{
		return GetNetEMailInfo(allStreamParser, new TNetEMailInfo());
	}

	public int SetNetEMailInfo(TNetEMailInfo myNetEMailInfo)
	{
		return SetNetEMailInfo(allStreamParser, myNetEMailInfo);
	}

	public TStorageSnapInfo GetStorSnapInfo(int Channel)
	{
		// GetStorSnapInfo and GetStorRecordInfo both use TStorageSnapInfo, and each getter
		// allocates its own.
		return GetStorSnapInfo(allStreamParser, Channel, new TStorageSnapInfo());
	}

	public int SetStorSnapInfo(int Channel, TStorageSnapInfo myStorageSnapInfo)
	{
		return SetStorSnapInfo(allStreamParser, Channel, myStorageSnapInfo);
	}

	public TStorageSnapInfo GetStorRecordInfo(int Channel)
	{
		return GetStorRecordInfo(allStreamParser, Channel, new TStorageSnapInfo());
	}

	public int SetStorRecordInfo(int Channel, TStorageSnapInfo myStorageSnapInfo)
	{
		return SetStorRecordInfo(allStreamParser, Channel, myStorageSnapInfo);
	}

	/**
	 * All natives are static, so per-instance native state exists only behind the handle argument.
	 * JNI binds them by class and method name, so moving or renaming the class, or changing a
	 * signature, causes UnsatisfiedLinkError on the first call.
	 */
	private static native long Initialize(int StreamParserType);
	private static native void Destroy(long allStreamParser);
	/**
	 * ReleaseClient and CheckParserID are the only natives declared without a handle.
	 */
	private static native void ReleaseClient();
	private static native int Play(long allStreamParser);
	private static native int PlayVideoFile(long allStreamParser, TVideoFile myVideoFile);
	private static native int PlayBackByTime(long allStreamParser, Date_Time Starttime, Date_Time Endtime);
	/**
	 * Takes only the handle; the public no-argument Stop() overloads the same name.
	 */
	private static native void Stop(long allStreamParser);
	private static native int Pause(long allStreamParser);
	private static native int Resume(long allStreamParser);
	private static native int Seek(long allStreamParser, Date_Time seektime);
	private static native int ControlMp4PlaySpeed(long allStreamParser, int Speed);
	private static native TMp4FileInfo GetMp4FileInfo(long allStreamParser, String Mp4FileName, TMp4FileInfo myMp4FileInfo);
	private static native int Prepare(long allStreamParser, String serverip, int port, String username, String password, int channelID, int StreamType, String imsi);
	private static native void SetCompanyIdentity(long allStreamParser, String CompanyIdentity);
	private static native void SetPackageName(long allStreamParser, String PackageName);
	private static native void SetP2PorDDNSServer(long allStreamParser, String DdnsServer);
	private static native String GetP2PorDDNSServer(long allStreamParser, String Deviceudid);
	private static native int GetStatus(long allStreamParser);
	private static native int GetLoginStatus(long allStreamParser);
	private static native int GetPPTStatus(long allStreamParser);
	private static native int GetChannelNum(long allStreamParser);
	private static native int SwitchChannel(long allStreamParser, int destchannel);
	private static native int GetVideoFrameLeft(long allStreamParser);
	private static native int GetAudioFrameLeft(long allStreamParser);
	/**
	 * Frame natives get both the caller's output buffer and the frame object to fill.
	 */
	private static native TSourceFrame GetOneFrame(long allStreamParser, ByteBuffer pOutBuffer, TSourceFrame myVideoSourceFrame);
	private static native TSourceFrame GetOneAudioFrame(long allStreamParser, ByteBuffer pOutBuffer, TSourceFrame myAudioSourceFrame);
	private static native int SendCmdToGetKeyFrame(long allStreamParser);
	private static native int OpenAudio(long allStreamParser);
	private static native int CloseAudio(long allStreamParser);
	private static native int StartPPtTalk(long allStreamParser);
	private static native int StopPPtTalk(long allStreamParser);
	private static native int SendPPTAudio(long allStreamParser, byte[] pInBuffer, int length, int isEncode);
	private static native void SetPtzCmd(long allStreamParser, int PtzCmd, int PtzData, int ChannelID);
	private static native void SetPtzCmdEx(long allStreamParser, int PtzCmd, int PtzData, int ChannelID);
	private static native TAlarmFrame GetOneAlarm(long allStreamParser, TAlarmFrame myAlarmFrame);
	private static native int SearchVideoFile(long allStreamParser, Date_Time StartTime, Date_Time EndTime, int Channel, int FileType);
	private static native TVideoFile GetOneVideoFile(long allStreamParser, TVideoFile myVideoFile);
	private static native int RebootDevice(long allStreamParser);
	private static native int SynSysTime(long allStreamParser);
	private static native int SynSysTimeEx(long allStreamParser, int nYear, int nMonth, int nDay, int nHour, int Minute, int Second);
	private static native int GetVideoQuarity(long allStreamParser);
	private static native int SetVideoQuarity(long allStreamParser, int VideoQuarity);
	private static native int SetNetPPPoE(long allStreamParser, int PortParam);
	private static native int GetNatNetworkStatus(long allStreamParser);
	private static native int GetNatProxy(long allStreamParser);
	private static native void Open232Comm(long allStreamParser);
	private static native void Close232Comm(long allStreamParser);
	private static native void Open485Comm(long allStreamParser);
	private static native void Close485Comm(long allStreamParser);
	private static native void Set232Comm(long allStreamParser, int baudrate, int databit);
	private static native void Set485Comm(long allStreamParser, int baudrate, int databit);
	private static native int Send232Data(long allStreamParser, byte[] pInBuffer, int length);
	private static native int Send232DataEx(long allStreamParser, byte[] pInBuffer, int length, ByteBuffer pOutBuffer);
	private static native int Send485Data(long allStreamParser, byte[] pInBuffer, int length);
	private static native TParserurl_HBGK GetDealWithURL(long allStreamParser, String strurl, int utf8orgbk, TParserurl_HBGK myParserurl);
	private static native int GetCurDevList(long allStreamParser, String ServerAddress, int ServerPort, String userName, String pwd, int UseSysServer);
	private static native TDeviceInfor_HBGK GetNextStreamDev(long allStreamParser, int utf8orgbk, TDeviceInfor_HBGK myDeviceInfor);
	private static native int AddDevToServer(long allStreamParser, TDeviceInfor_HBGK DeviceInfor, String ServerAddress, int ServerPort, int utf8orgbk);
	private static native TDeviceInfor_HBGK GetVVGNChannelNum(long allStreamParser, String struser, int utf8orgbk, TDeviceInfor_HBGK myDeviceInfor);
	private static native TDeviceInfor_SHTL GetNextDevice(long allStreamParser, TDeviceInfor_SHTL myDeviceInfor);
	private static native TDeviceInfor_SHTL GetNextDevOnlineInfo(long allStreamParser, TDeviceInfor_SHTL myDeviceInfor);
	private static native TDeviceInfor_SHTL GetNextCamera(long allStreamParser, TDeviceInfor_SHTL myDeviceInfor);
	private static native int GetCameraListByGroupID(long allStreamParser, String groupid);
	private static native TGprsFrame_SHTL GetNextGpsInfo(long allStreamParser, TGprsFrame_SHTL myGprsFrame);
	private static native int GetGPSHistoryInfoCmd(long allStreamParser, String BusNo, Date_Time Starttime, Date_Time Endtime, int pageNum, int count, String MoveIp, int MovePort);
	private static native TLHistoryGPSData_SHTL GetNextHistoryGPS(long allStreamParser, TLHistoryGPSData_SHTL myHistoryGPS);
	private static native TLAlarmInfo GetNextAlarmInfor(long allStreamParser, TLAlarmInfo myAlarmInfo);
	private static native int GetWebAlarmData(long allStreamParser, String BusNo, Date_Time Starttime, Date_Time Endtime, int alrameType, String MoveIp, int MovePort, int pageNum, int ct);
	private static native TLWebAlarmInfo GetNextWebAlarmInfor(long allStreamParser, TLWebAlarmInfo myWebAlarmInfo);
	private static native int SetGpsxyData(long allStreamParser, ByteBuffer pInBufferx, ByteBuffer pInBuffery);
	private static native void CloseAlarm(long allStreamParser, boolean bclose);
	private static native TPushSyncResult DoPushEnable(long allStreamParser, String username, String password, String u_asid, TPushSyncResult myPushSyncResult);
	private static native TPushSyncResult DoPushDisable(long allStreamParser, String username, String password, String u_boxid, String u_asid, TPushSyncResult myPushSyncResult);
	private static native int CheckParserID(String oemidstring, int ParserType, String osType, String osVersion);
	private static native TNetworkParmInfo GetNetworkParmInfo(long allStreamParser, TNetworkParmInfo myNetworkParmInfo);
	private static native int SetNetworkParmInfo(long allStreamParser, TNetworkParmInfo myNetworkParmInfo);
	private static native TWifiParmInfo GetDefaultWifi(long allStreamParser, TWifiParmInfo myWifiParmInfo);
	private static native int SetDefaultWifi(long allStreamParser, TWifiParmInfo myWifiParmInfo);
	private static native int GetSearchWifiList(long allStreamParser);
	private static native TWifiParmInfo GetNextWifi(long allStreamParser, TWifiParmInfo myWifiParmInfo);
	/**
	 * Declared to return TDvrInfoSetting[]; the wrapper passes it on without checks.
	 */
	private static native TDvrInfoSetting[] GetDvrSettingEx(long allStreamParser, int Channel, int SettingType);
	private static native int SetDvrSetting(long allStreamParser, TDvrInfoSetting myDvrInfoSetting);
	private static native String GetStreamValue(long allStreamParser, int VideoSize, int FrameRate, int IframeGOP, int Videoporn);
	private static native TSystemTime GetSystemTimeInfo(long allStreamParser, TSystemTime mySystemTime);
	private static native int SetSystemTimeInfo(long allStreamParser, TSystemTime mySystemTime);
	private static native TSDCardStorageInfo GetSDCardStorageInfo(long allStreamParser, TSDCardStorageInfo mySDCardStorageInfo);
	private static native int SetSDCardStorageInfo(long allStreamParser, TSDCardStorageInfo mySDCardStorageInfo);
	private static native int ClearAllSDCard(long allStreamParser);
	private static native TSystermInfo GetSystermInfo(long allStreamParser, TSystermInfo mySystermInfo);
	private static native int SetDefaultConfig(long allStreamParser);
	private static native TAlarmSetInfo GetAlarmSetInfo(long allStreamParser, int Channel, int AlarmType, TAlarmSetInfo myAlarmSetInfo);
	private static native int SetAlarmSetInfo(long allStreamParser, int Channel, int AlarmType, TAlarmSetInfo myAlarmSetInfo);
	private static native TNetEMailInfo GetNetEMailInfo(long allStreamParser, TNetEMailInfo myNetEMailInfo);
	private static native int SetNetEMailInfo(long allStreamParser, TNetEMailInfo myNetEMailInfo);
	private static native TStorageSnapInfo GetStorSnapInfo(long allStreamParser, int Channel, TStorageSnapInfo myStorageSnapInfo);
	private static native int SetStorSnapInfo(long allStreamParser, int Channel, TStorageSnapInfo myStorageSnapInfo);
	private static native TStorageSnapInfo GetStorRecordInfo(long allStreamParser, int Channel, TStorageSnapInfo myStorageSnapInfo);
	private static native int SetStorRecordInfo(long allStreamParser, int Channel, TStorageSnapInfo myStorageSnapInfo);
}
