package com.Player.Source;

//一个通道的编码设置: R* 录像(主码流), L* 直播(子码流)
public class TDvrInfoSetting {
	public int ChanelId;
	public String ChannelName;

	public int RVideoSize;		//1..11: QCIF QVGA CIF HD1 D1 720p 1080p 960H Q960H QQ960H VGA
	public int RVideoQuality;	//1..6 差..最好
	public int RVideoFrameRate;
	public int RBitrateType;	//0 定码率, 1 变码率
	public int RVideoBitRate;	//kbps
	public int RIframeGOP;
	public int RVideoporn;
	public byte[] RSupportVideoSize = new byte[11];		//[i] == 1: size i+1 supported
	public byte[] RSupportVideoQuality = new byte[6];

	public int LVideoSize;
	public int LVideoQuality;
	public int LVideoFrameRate;
	public int LBitrateType;
	public int LVideoBitRate;
	public int LIframeGOP;
	public int LVideoporn;
	public byte[] LSupportVideoSize = new byte[11];
	public byte[] LSupportVideoQuality = new byte[6];

	//报警: loss, hide, move, HDD full, HDD error, IO
	public byte[] SupportAlarm = new byte[6];
	public byte[] AlarmONorOFF = new byte[6];
}
