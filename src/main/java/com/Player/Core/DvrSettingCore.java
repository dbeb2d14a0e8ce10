package com.Player.Core;

import android.content.Context;

import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TSystermInfo;
import com.Player.Source.TWifiParmInfo;
import com.stream.AllStreamParser;

//远程设置: one connection to the DVR, made on first use and kept until Stop
public class DvrSettingCore {

	/**
	 * Sent to Prepare as the channel; InitParam sets it.
	 */
	public int CurChanelIndex = 0;
	private AllStreamParser StreamParser = null;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	/**
	 * Parser type given to the AllStreamParser constructor.
	 */
	int StreamParserType = 0;
	/**
	 * Set from the package name and used both as package name and as company identity on the
	 * parser.
	 */
	public String CompanyIdentity = "";
	public String imsi = "";
	public Context mContext;

	public DvrSettingCore(Context tempmContext, int tempStreamParserType) {
		mContext = tempmContext;
		StreamParserType = tempStreamParserType;
		// mContext must not be null, or this line throws.
		CompanyIdentity = mContext.getPackageName();
	}

	public void InitParam(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword, int tempChannel) {
		// These values are read only when the parser is created. Calling InitParam again after
		// that changes nothing until Stop.
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;
		CurChanelIndex = tempChannel;

		Address = Address.replaceAll("http://", "");
	}

	/**
	 * Synchronized with Stop, so creation and teardown do not overlap. The forwarding methods call
	 * the parser outside this lock.
	 */
	private synchronized AllStreamParser GetStreamParser() {
		if (StreamParser == null) {
			StreamParser = new AllStreamParser(StreamParserType);
			StreamParser.SetPackageName(CompanyIdentity);
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			// StreamType is fixed at 1. The identities are set before Prepare on purpose, and the
			// int that Prepare returns is not kept.
			StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
		}
		return StreamParser;
	}

	public TNetworkParmInfo GetNetworkParmInfo() {
		return GetStreamParser().GetNetworkParmInfo();
	}

	public int SetNetworkParmInfo(TNetworkParmInfo TempNetworkParmInfo) {
		return GetStreamParser().SetNetworkParmInfo(TempNetworkParmInfo);
	}

	public int RebootDevice() {
		return GetStreamParser().RebootDevice();
	}

	public TWifiParmInfo GetDefaultWifi() {
		return GetStreamParser().GetDefaultWifi();
	}

	public int SetDefaultWifi(TWifiParmInfo TempWifiParmInfo) {
		return GetStreamParser().SetDefaultWifi(TempWifiParmInfo);
	}

	public int GetSearchWifiList() {
		return GetStreamParser().GetSearchWifiList();
	}

	public TWifiParmInfo GetNextWifi() {
		return GetStreamParser().GetNextWifi();
	}

	public TDvrInfoSetting[] GetDvrSettingEx(int Channel, int SettingType) {
		return GetStreamParser().GetDvrSettingEx(Channel, SettingType);
	}

	public int SetDvrSetting(TDvrInfoSetting TempDvrInfoSetting) {
		return GetStreamParser().SetDvrSetting(TempDvrInfoSetting);
	}

	//码率可选值 "a,b,c" (kbps)
	public String GetStreamValue(int VideoSize, int FrameRate, int IframeGOP, int Videoporn) {
		// The options string comes back as it is from the parser; it is not parsed here.
		return GetStreamParser().GetStreamValue(VideoSize, FrameRate, IframeGOP, Videoporn);
	}

	public TSystemTime GetSystemTimeInfo() {
		return GetStreamParser().GetSystemTimeInfo();
	}

	public int SetSystemTimeInfo(TSystemTime TempSystemTime) {
		return GetStreamParser().SetSystemTimeInfo(TempSystemTime);
	}

	public TSDCardStorageInfo GetSDCardStorageInfo() {
		return GetStreamParser().GetSDCardStorageInfo();
	}

	public int SetSDCardStorageInfo(TSDCardStorageInfo TempSDCardStorageInfo) {
		return GetStreamParser().SetSDCardStorageInfo(TempSDCardStorageInfo);
	}

	public int ClearAllSDCard() {
		return GetStreamParser().ClearAllSDCard();
	}

	public TSystermInfo GetSystermInfo() {
		return GetStreamParser().GetSystermInfo();
	}

	public int SetDefaultConfig() {
		return GetStreamParser().SetDefaultConfig();
	}

	//AlarmType: 1 移动侦测 2 遮挡 3 视频丢失 4 报警输入 5 报警输出
	public TAlarmSetInfo GetAlarmSetInfo(int Channel, int AlarmType) {
		// Channel and AlarmType go to the parser as ints, with no range check.
		return GetStreamParser().GetAlarmSetInfo(Channel, AlarmType);
	}

	public int SetAlarmSetInfo(int Channel, int AlarmType, TAlarmSetInfo TempAlarmSetInfo) {
		// Uses the same AlarmType codes as GetAlarmSetInfo.
		return GetStreamParser().SetAlarmSetInfo(Channel, AlarmType, TempAlarmSetInfo);
	}

	public TNetEMailInfo GetNetEMailInfo() {
		return GetStreamParser().GetNetEMailInfo();
	}

	public int SetNetEMailInfo(TNetEMailInfo TempNetEMailInfo) {
		return GetStreamParser().SetNetEMailInfo(TempNetEMailInfo);
	}

	public TStorageSnapInfo GetStorSnapInfo(int Channel) {
		// Both the snap and the record storage methods use TStorageSnapInfo.
		return GetStreamParser().GetStorSnapInfo(Channel);
	}

	public int SetStorSnapInfo(int Channel, TStorageSnapInfo TempStorageSnapInfo) {
		return GetStreamParser().SetStorSnapInfo(Channel, TempStorageSnapInfo);
	}

	public TStorageSnapInfo GetStorRecordInfo(int Channel) {
		return GetStreamParser().GetStorRecordInfo(Channel);
	}

	public int SetStorRecordInfo(int Channel, TStorageSnapInfo TempStorageSnapInfo) {
		return GetStreamParser().SetStorRecordInfo(Channel, TempStorageSnapInfo);
	}

	/**
	 * Stop comes before Cleanup, and the reference is cleared afterwards so GetStreamParser builds
	 * a new parser. Returns 1 in every case, even when no parser existed.
	 */
	public synchronized int Stop() {
		if (StreamParser != null) {
			StreamParser.Stop();
			StreamParser.Cleanup();
			StreamParser = null;
		}
		return 1;
	}
}
