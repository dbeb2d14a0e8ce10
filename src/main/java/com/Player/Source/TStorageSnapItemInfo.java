/*
 * One schedule slot: start and end time strings, plus flags for alarm, detection and normal
 * recording.
 */
package com.Player.Source;

public class TStorageSnapItemInfo {
	public String starttime;
	public String endtime;
	public int balarm;
	public int bdetech;
	public int bnormal;

}
