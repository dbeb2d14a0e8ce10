/*
 * Holds one device's series, alias and group, storage, online state, GPS position and time, phone
 * number, and its channel, audio, alarm and stream counts. Every field is public and the class has
 * no behavior; OwspSource.GetNextDevice returns null instead of an instance.
 */
package com.Player.Source;

public final class TDeviceInfor_SHTL 
{
	public String DeviceSeries;
	public String DeviceAlias;
	public String DeviceGroupName;
	public String Reserve;
	public int SDCardInfo;
	public int MaxDiskNum;
	public int DiskInfo;
	public int OnlineState;//0,表示不在线，1表示在线
	public int IsRocated;
	public String WeiDu;
	public String JinDu;
	public int Date;
	public String UTCTime;
	public int EW_Point;   //0 表示西经，1表示东经
	public int SN_Point;   //0表示南纬，1表示北纬
	public String Relative_sudu;
	public String Relative_direct;
	public int ChannalNo;
	public int MaxChannalNum;
	public int MaxAudioNum;
	public int MaxAlarmIn;
	public int MaxAlarmOut;
	public int MaxSubStream;
	public int MaxPlayBackNum;
	public String PhoneNum;
	public String DeviceGroupIDFirst;       //所属组id
	public String DeviceGroupNameFirst;     //组名称
	public String Online;                   //在线设备id
}
