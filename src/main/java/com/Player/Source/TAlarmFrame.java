/*
 * Alarm record that AllStreamParser passes to native GetOneAlarm: source, channel, type, time.
 */
package com.Player.Source;

//报警信息
public class TAlarmFrame {
	public String Address;
	public int Port;
	public int Channel;
	public int nAlarmType;
	public int year;
	public int month;
	public int day;
	public byte minute;
	public byte second;
}
