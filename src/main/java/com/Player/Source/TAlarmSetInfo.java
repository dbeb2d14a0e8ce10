/*
 * Alarm settings for a channel, kept as integer switches for snapshot, mail, recording, FTP, beep
 * and alarm output, plus a level and latch values.
 */
package com.Player.Source;

public class TAlarmSetInfo {
	public int enable;
	public int channelnum;
	public int SnapEnable;
	public int MailEnable;
	public int RecordEnable;
	public int FTPEnable;
	public int BeepEnable;
	public int AlarmOutLatch;
	public int level;
	public int AlarmOutSwitch;
	public int AlarminNormalOpen;
	public int AlarmOutEnable;
}
