/*
 * Date and time fields handed as they are to native search, playback and seek calls.
 */
package com.Player.Source;

public class Date_Time {
	public short year;
	public short month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;
	public byte minsecond;
}
