/*
 * Record-file entry passed to native GetOneVideoFile and then to PlayVideoFile: channel, size,
 * type, name, and the start (s*) and end (e*) times split into fields.
 */
package com.Player.Source;

//录像文件
public class TVideoFile {
	public short Channel;
	public int nFileSize;
	public short nFileType;
	public String FileName;
	public short syear;
	public short smonth;
	public byte sday;
	public byte shour;
	public byte sminute;
	public byte ssecond;
	public short eyear;
	public short emonth;
	public byte eday;
	public byte ehour;
	public byte eminute;
	public byte esecond;
}
