package com.Player.Source;

/**
 * time is a Unix time in seconds, the form gmtime accepts.
 */
public final class TGprsFrame {
	public String FrontID;//前端设备id
	public int havedirect;//是否有行驶方向0:没有1:有
	public int speed;//速度0:停止
	public int direct;//方向
	public String jingdu;//经度原始数据
	public String weidu;//纬度原始数据
	public int bEast;//0:西经1:东经
	public int bNorth;//0:南纬1:北纬
	public int time;//GPS时间，调用gmtime 可用于转换为字符串形式
}
