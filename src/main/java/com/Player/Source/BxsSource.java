/*
 * Exposes BxsNetworkFilter through SourceInterface: setup, play, stop, channel and PTZ calls are
 * forwarded to the filter, and video frames are taken straight from the player core's packet queue
 * that the filter's command thread fills. InitParam must run first, since it creates the filter
 * that most calls use. Audio, talk, serial, playback and device methods return fixed values or do
 * nothing.
 */
package com.Player.Source;

import com.Player.Core.PlayerCore;

import java.nio.ByteBuffer;

public class BxsSource implements SourceInterface{

	private BxsNetworkFilter mNetworkFilter;
	public PlayerCore myPlayerCore;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	public int videoFormatWidth;
	public int videoFormatHeight;

	/**
	 * Creates the filter only once, so repeated calls keep the same connection state; returns
	 * false in every case.
	 */
	@Override
	public boolean InitParam(PlayerCore playerCore) {
		
		myPlayerCore = playerCore;
		
		if (mNetworkFilter == null) {
			mNetworkFilter = new BxsNetworkFilter(myPlayerCore);
		}
		return  false;
	}


	@Override
	public void Pause() {
		
	}


	@Override
	public boolean Play(TVideoFile myVideoFile) {
		return false;
	}


	@Override
	public void Resume() {
	
	}

	
	/**
	 * Calls the filter directly, so it needs InitParam to have run first.
	 */
	@Override
	public void SetCurChanel(int tempCurChanelIndex){

		mNetworkFilter.SetCurChanel(tempCurChanelIndex);
	}

	
	
	/**
	 * The stream type argument is ignored; the connection details are kept here and copied into
	 * the filter, which is what Play uses.
	 */
	@Override
	 public void SetDvrInfo(String tempAdrress, int tempPort, String tempUsername, String tempPassword, int tmpMediaStreamType){
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;		
		mNetworkFilter.SetDvrInfo(tempAdrress, tempPort, tempUsername, tempPassword);
	}

	/**
	 * The command is narrowed to a byte; code 100 makes the filter re-send the channel request.
	 */
	public void SetPtz(int PtzCmd, int ptzData,int ptzSpeed, int keydownup){
		
		mNetworkFilter.SetPtz((byte)PtzCmd, ptzData, ptzSpeed, keydownup);
	}
	@Override
	public boolean Play() {
		return mNetworkFilter.Play();
	}

	public void Source_GetCurrentVideoFrame() {
	}


	@Override
	synchronized public void Stop() {
		mNetworkFilter.Stop();
	}


	@Override
	public int GetAudioFrameLeft() {
		return 0;
	}


	@Override
	public int GetChanelnum() {
		// Before InitParam no filter exists and 8 channels are reported.
		return (mNetworkFilter != null ? mNetworkFilter.GetChanelnum() : 8);
	}

	@Override
	public TSourceFrame GetNextAudioFrame() {
		return null;
	}


	@Override
	public TSourceFrame GetNextVideoFrame() {
		
		// Takes the next frame queued by the filter's command thread.
		return myPlayerCore.mPacket.deQueue();
	}


	@Override
	public int GetVideoFrameLeft() {
		return myPlayerCore.mPacket.size();
	}


	@Override
	public void SetPtz(int PtzCmd, int PtzData) {
		
	}


	@Override
	public int GetSourceState() {
		
		// Before InitParam the state is reported as 2, the same value Stop sets.
		return (mNetworkFilter != null ? mNetworkFilter.GetSourceState() : 2);
	}


	@Override
	public void SetRecordFileName(String RecordFileName) {
		
	}


	/**
	 * Does nothing: the state lives in the filter and is changed only there.
	 */
	@Override
	public void SetSourceState(int tempStatu) {
		
	}


	@Override
	public int Seek(Utility.Owsp_DATE startdate, Utility.Owsp_TIME startime, int offset) {
		
		return 0;
	}
	
	@Override
	public int SwitchChannel(int destchannel) {
		
		
		return 0;
	}


	@Override
	public int StartPPtTalk() {
		return 0;
	}


	@Override
	public int StopPPtTalk() {
		return 0;
	}


	@Override
	public int SendPPTAudio(ByteBuffer pInBuffer, int length,int isEncode) {
		return 0;
	}


	@Override
	public int GetSourcePPTState() {
	
		return 0;
	}


	@Override
	public void SetPtzEx(int PtzCmd, int PtzData) {

		
	}


	@Override
	public void Open485Comm() {
		
	}


	@Override
	public void Open232Comm() {
		
	}


	@Override
	public void Set485Comm(int baudrate, int databit) {
		
	}


	@Override
	public void Close485Comm() {
		

	}


	@Override
	public int Send485Data(ByteBuffer R485Data, int length) {
		

		return 0;
	}


	@Override
	public void Set232Comm(int baudrate, int databit) {
		

	}


	@Override
	public void Close232Comm() {
		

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
	public int CloseAudio() {
		return 0;
	}


	@Override
	public int OpenAudio() {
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


	/**
	 * Releasing amounts to stopping the filter; the filter object is kept.
	 */
	@Override
	public void StopandRelease() {
		
		Stop();
	}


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
	public int PlayBackByTime(Date_Time Starttime, Date_Time Endtime,
			int Channel) {
		
		return 0;
	}


	@Override
	public int SendCmdToGetKeyFrame() {
		
		return 0;
	}


}
