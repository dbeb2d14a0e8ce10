/*
 * Declares the operations of a stream source. In StartPlay, PlayerCore calls InitParam,
 * SetDvrInfo, SetCurChanel and, if set, SetRecordFileName. The play thread then calls Play or
 * Play(TVideoFile), pulls frames with GetNextVideoFrame and GetNextAudioFrame, and finishes with
 * Stop.
 */
package com.Player.Source;

import com.Player.Core.PlayerCore;

import java.nio.ByteBuffer;

//各码流源的公共接口, PlayerCore 通过它播放
public interface SourceInterface {
	/**
	 * PlayerCore uses this form to play a recorded file and the no-argument form for live play; it
	 * only logs the result.
	 */
	public boolean Play(TVideoFile myVideoFile);
	public boolean Play();
	/**
	 * PlayerCore passes its 640-byte microphone buffer, the number of bytes read, and isEncode 0.
	 */
	public int SendPPTAudio(ByteBuffer pInBuffer, int length, int isEncode);
	public int StartPPtTalk();
	public int StopPPtTalk();
	public int OpenAudio();
	public int CloseAudio();
	public void SetPtz(int PtzCmd, int PtzData);
	public void SetPtzEx(int PtzCmd, int PtzData);
	public int GetChanelnum();
	public void Stop();
	public void SetDvrInfo(String tempAdrress, int tempPort, String tempUsername, String tempPassword, int tmpMediaStreamType);
	public void SetCurChanel(int tempCurChanelIndex);
	/**
	 * Read by PlayerCore.GetPlayerState only when the player is neither paused nor connecting.
	 */
	public int GetSourceState();
	public void SetSourceState(int tempStatu);
	/**
	 * Polled by the play thread; null, or a frame whose iData is null, makes it wait 10 ms and
	 * poll again.
	 */
	public TSourceFrame GetNextVideoFrame();
	public boolean InitParam(PlayerCore playerCore);
	public void Pause();
	public void SetRecordFileName(String RecordFileName);
	public void Resume();
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offset);
	public int SwitchChannel(int destchannel);
	public int GetVideoFrameLeft();
	public int GetAudioFrameLeft();
	public TSourceFrame GetNextAudioFrame();
	public int GetSourcePPTState();
	public void Close232Comm();
	public void Close485Comm();
	public void Open232Comm();
	public void Open485Comm();
	public int Send232Data(ByteBuffer R232Data, int length);
	public int Send485Data(ByteBuffer R485Data, int length);
	public void Set232Comm(int baudrate, int databit);
	public void Set485Comm(int baudrate, int databit);
	public int Send232DataEx(ByteBuffer R232Data, int length, ByteBuffer RBackData);
	public int SetNetPPPoE(int PortParam);
	public boolean Login();
	public void SetPtzEx(int PtzCmd, int PtzData, int ChanelIndex);
	public void StopandRelease();
	public TDeviceInfor_SHTL GetNextDevice();
	public TGprsFrame_SHTL GetNextGpsInfo();
	public String GetP2PorDDNSServer(String TempDeviceudid);
	public void SetP2PorDDNSServer(String TempDdnsServer);
	public int RebootDevice();
	public int GetSourceLoginState();
	public int GetVideoQuarity();
	public int SetVideoQuarity(int VideoQuarity);
	public int ControlMp4PlaySpeed(int Speed);
	public TMp4FileInfo GetMp4FileInfo(String Mp4FileName);
	public int GetNatNetworkStatus();
	public int GetNatProxy();
	public TAlarmFrame GetNextAlarm();
	public void SetAlarmAutoUpdate(boolean bupdate);
	public TParserurl_HBGK GetDealWithURL(String strurl, int utf8orgbk);
	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime, int Channel);
	public int SendCmdToGetKeyFrame();
}
