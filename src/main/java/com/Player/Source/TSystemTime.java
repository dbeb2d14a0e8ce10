package com.Player.Source;

/**
 * data_format takes codes 0 to 3 and date_separator 0 to 4, per the tables below.
 */
public class TSystemTime {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int time_format;//1 使用24小时格式;0 使用12小时格式
	public int data_format;
	/*	0：yyyy-mm-dd
		1：yyyy-dd-mm
		2：mm-dd-yyyy
		3：dd-mm-yyyy*/
	public int date_separator;
	/*	0：--
		1：\
		2：.
		3：/
		4：空*/
}
