/*
 * One GPS report: latitude and longitude text with hemisphere flags, date, UTC time, speed and
 * heading; OwspSource.GetNextGpsInfo returns null instead.
 */
package com.Player.Source;

public final class TGprsFrame_SHTL 
{
	public String DeviceSeries;
	public String Reserve;
	public int IsRocated;
	public String WeiDu;
	public String JinDu;
	public int Date;
	public String UTCTime;
	public int EW_Point;//0西经 1东经
	public int SN_Point;//0南纬 1北纬 
	public String Relative_sudu;
	public String Relative_direct;
}
