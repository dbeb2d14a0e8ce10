/*
 * Wraps a TDvrInfoSetting for the settings screens. The main constructor turns the record and live
 * support-flag arrays into lists of 1-based option values plus matching display strings, and fills
 * the frame-rate lists with 1 to 25. The alarm methods read and write fixed slots 0–5 of
 * SupportAlarm and AlarmONorOFF; the other accessors pass straight through to info. SummitSettings
 * sends the whole info through DvrSettingCore.SetDvrSetting. The Context-only constructor leaves
 * info unset, so the info-based methods need the main constructor.
 */
package com.FentaNor;

import android.content.Context;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TDvrInfoSetting;

/*
 * DVR设置类，表示服务器当前的设置信息结构
 */
public class AcDVRSettings {
	// 用于设置信息的存储
	private TDvrInfoSetting info;

	// 通过info获得以下的参数
	// 录像质量的具体值选项 如：低，中，高（序号从小到大）
	public byte[] RVideoQualityValues;// 表示值类型
	/**
	 * Parallel to RVideoQualityValues: entry j labels value j.
	 */
	public String[] RVideoQualityStrings;// 用于显示的字符串表示
	// 录像大小的具体值选项 如：CIF，D1（序号从小到大）
	public byte[] RVideoSizeValues;
	public String[] RVideoSizeStrings;
	// 录像帧率具体值选项 如：1 3 5
	public int[] RVideoFrameRateValues = new int[25];
	
	//直播质量的具体值选项 如：低，中，高（序号从小到大）
	public byte[] LVideoQualityValues = new byte[6];//表示值类型
	public String[] LVideoQualityStrings;//用于显示的字符串表示
	//直播大小的具体值选项 如：CIF，D1（序号从小到大）
	public byte[] LVideoSizeValues;
	public String[] LVideoSizeStrings;
	//直播帧率具体值选项 如：1 3 5
	public int[] LVideoFrameRateValues = new int[25];

	// 语言包
	private String[] RVideoQualityAll = { "1差", "2较差", "3中", "4较好", "5次好", "6最好" };
	private String[] RVideoSizeAll = { "QCIF", "QVGA", "CIF", "HD1", "D1", "720P", "1080P" };
	
	private String[] LVideoQualityAll = { "1差", "2较差", "3中", "4较好", "5次好", "6最好" };
	private String[] LVideoSizeAll = { "QCIF", "QVGA", "CIF", "HD1", "D1", "720P", "1080P" };

	private Context context;

	// 由支持标志数组获取具体的值选项（从1开始的序号）
	private byte[] GetValues(byte[] support) {
		// Counts first so the result array has exactly the right size. For example, support
		// {0,1,1,0} gives count 2 and then {2,3}. An all-zero or empty support array gives an
		// empty array.
		int count = 0;
		for (int i = 0; i < support.length; i++)
			if (support[i] == 1)
				count++;
		byte[] target = new byte[count];
		int k = 0;
		for (int i = 0; i < support.length; i++)
			if (support[i] == 1) {
				target[k++] = (byte) (i + 1);
			}
		return target;
	}

	/*
	 * 初始化
	 */
	public AcDVRSettings(TDvrInfoSetting info, Context context) {
		super();
		this.info = info;
		this.context = context;

		// 初始化可选选项表
		InitStrings();

		// 获得录像质量值选项
		RVideoQualityValues = GetValues(info.RSupportVideoQuality);
		// 获得录像质量字符串可选项
		RVideoQualityStrings = GetStrings(RVideoQualityAll, RVideoQualityValues);
		// 获得录像大小值选项
		RVideoSizeValues = GetValues(info.RSupportVideoSize);
		// 获得录像大小字符串可选项
		RVideoSizeStrings = GetStrings(RVideoSizeAll, RVideoSizeValues);
		// 获得录像帧率值选项
		for (int i = 0; i < RVideoFrameRateValues.length; i++)
			RVideoFrameRateValues[i] = i + 1;
		
		// 获得直播质量值选项
		LVideoQualityValues = GetValues(info.LSupportVideoQuality);
		// 获得直播质量字符串可选项
		LVideoQualityStrings = GetStrings(LVideoQualityAll, LVideoQualityValues);
		// 获得直播大小值选项
		LVideoSizeValues = GetValues(info.LSupportVideoSize);
		// 获得直播大小字符串可选项
		LVideoSizeStrings = GetStrings(LVideoSizeAll, LVideoSizeValues);
		// 获得直播帧率值选项
		for (int i = 0; i < LVideoFrameRateValues.length; i++)
			LVideoFrameRateValues[i] = i + 1;
		System.out.println("完成");
	}

	public AcDVRSettings(Context context) {
		super();
		this.context = context;
	}

	// 根据值获取对应的字符串数组
	private String[] GetStrings(String[] all, byte[] values) {
		String[] list = new String[values.length];
		for (int j = 0; j < values.length; j++) {
			// Values are 1-based, so value 3 picks all[2]. A value larger than the table length
			// would go out of bounds.
			list[j] = all[values[j] - 1];
		}
		return list;
	}

	public void PrintlnInfo() {
	}

	// 是否支持Loss报警
	public boolean IsSupportLossAlarm() {
		// Slot order shared by SupportAlarm and AlarmONorOFF: 0 loss, 1 hide, 2 motion, 3 disk
		// full, 4 disk error, 5 IO.
		return info.SupportAlarm[0] == 1;
	}

	// 设置Loss报警
	public void SetLossAlarm(boolean f) {
		// Stores 1 or 0. The getters test for exactly 1, so any other stored byte reads as off.
		int i = (f) ? 1 : 0;
		info.AlarmONorOFF[0] = (byte) i;
	}

	// 获取Loss报警状态
	public boolean GetLossAlarm() {
		return info.AlarmONorOFF[0] == 1;
	}

	// 是否支持hide
	public boolean IsSupportHideAlarm() {
		return info.SupportAlarm[1] == 1;
	}

	// 设置Hide报警
	public void SetHideAlarm(boolean f) {
		int i = (f) ? 1 : 0;
		info.AlarmONorOFF[1] = (byte) i;
	}

	// 获取Hide报警状态
	public boolean GetHideAlarm() {
		return info.AlarmONorOFF[1] == 1;
	}

	// 是否支持移动侦测
	public boolean IsSupportMoveAlarm() {
		return info.SupportAlarm[2] == 1;
	}

	// 设置移动侦测
	public void SetMoveAlarm(boolean f) {
		int i = (f) ? 1 : 0;
		info.AlarmONorOFF[2] = (byte) i;
	}

	// 获取移动侦测状态
	public boolean GetMoveAlarm() {
		return info.AlarmONorOFF[2] == 1;
	}

	// 是否支持硬盘满
	public boolean IsSupportHDDFullAlarm() {
		return info.SupportAlarm[3] == 1;
	}

	// 设置硬盘满状态
	public void SetHDDFullAlarm(boolean f) {
		int i = (f) ? 1 : 0;
		info.AlarmONorOFF[3] = (byte) i;
	}

	// 获取硬盘满状态
	public boolean GetHDDFullAlarm() {
		return info.AlarmONorOFF[3] == 1;
	}

	// 是否支持硬盘错误
	public boolean IsSupportHDDLossAlarm() {
		return info.SupportAlarm[4] == 1;
	}

	// 设置硬盘错误
	public void SetHDDLossAlarm(boolean f) {
		int i = (f) ? 1 : 0;
		info.AlarmONorOFF[4] = (byte) i;
	}

	// 获取硬盘错误状态
	public boolean GetHDDLossAlarm() {
		return info.AlarmONorOFF[4] == 1;
	}

	// 是否支持IO报警
	public boolean IsSupportIOAlarm() {
		return info.SupportAlarm[5] == 1;
	}

	// 设置IO报警
	public void SetIOAlarm(boolean f) {
		int i = (f) ? 1 : 0;
		info.AlarmONorOFF[5] = (byte) i;
	}

	// 获取IO报警状态
	public boolean GetIOAlarm() {
		return info.AlarmONorOFF[5] == 1;
	}

	public void SetChannelId(int ChannelId) {
		info.ChanelId = ChannelId;
	}

	public int GetChannelId() {
		return info.ChanelId;
	}

	public void SetChannelName(String ChannelName) {
		info.ChannelName = ChannelName;
	}

	public String GetChannelName() {
		return info.ChannelName;
	}

	// 录像
	public void SetRVideoQuality(int RVideoQuality) {
		info.RVideoQuality = RVideoQuality;
	}

	public int GetRVideoQuality() {
		return info.RVideoQuality;
	}

	public void SetRVideoSize(int RVideoSize) {
		info.RVideoSize = RVideoSize;
	}

	public int GetRVideoSize() {
		return info.RVideoSize;
	}

	public void SetRVideoFrameRate(int RVideoFrameRate) {
		info.RVideoFrameRate = RVideoFrameRate;
	}

	public int GetRVideoFrameRate() {
		return info.RVideoFrameRate;
	}
	
	// 直播
	public void SetLVideoQuality(int LVideoQuality) {
		info.LVideoQuality = LVideoQuality;
	}

	public int GetLVideoQuality() {
		return info.LVideoQuality;
	}

	public void SetLVideoSize(int LVideoSize) {
		info.LVideoSize = LVideoSize;
	}

	public int GetLVideoSize() {
		return info.LVideoSize;
	}

	public void SetLVideoFrameRate(int LVideoFrameRate) {
		info.LVideoFrameRate = LVideoFrameRate;
	}

	public int GetLVideoFrameRate() {
		return info.LVideoFrameRate;
	}

	public byte[] GetAlarmONorOFF() {
		// Returns the array held in info, so writes to it change the settings that will be
		// submitted.
		return info.AlarmONorOFF;
	}

	public void SetAlarmONorOFF(byte[] alarmOnOrOff) {
		// Keeps the given array itself; later changes by the caller show up in info.
		this.info.AlarmONorOFF = alarmOnOrOff;
	}

	public boolean SummitSettings(DvrSettingCore mSettingCore, int StreamParseType, String address,
			String port, String usrId, String password) {
		// Logs the target with the password masked; address, port, user and password are used only
		// in this message.
		System.out.println("提交目标: 地址：" + address + "  端口:" + port + "  用户名:" + usrId + "  密码:" + "******");
		this.PrintlnInfo();
		int result = mSettingCore.SetDvrSetting(info);
		// Zero or above counts as success.
		if (result >= 0)
			return true;
		else
			return false;
	}

	// 初始化可选列表
	private void InitStrings() {
		// Needs a non-null context; only the quality labels are loaded from resources.
		RVideoQualityAll = context.getResources().getStringArray(R.array.strings_record_quality);
		LVideoQualityAll = context.getResources().getStringArray(R.array.strings_live_quality);
	}

}
