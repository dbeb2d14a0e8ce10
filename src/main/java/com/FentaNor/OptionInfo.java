/*
 * Plain holder for the options that Option saves and reads. AlarmType takes ONCE (1) or RECYCLE
 * (2).
 */
package com.FentaNor;

public class OptionInfo {
	public String Password = "";
	public boolean IsAuto = true;
	public boolean IsPassword = false;
	public boolean IsAlarm = false;
	public int AlarmType = ONCE;
	public final static int ONCE = 1;
	public final static int RECYCLE = 2;
	
	public boolean IsAudio = false;
	public boolean IsScaleFitCenter = false;
	public boolean mainStream = false;
}
