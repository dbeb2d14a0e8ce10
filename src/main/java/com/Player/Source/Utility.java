/*
 * Owsp_DATE and Owsp_TIME hold a date and a time of day for Seek. The static methods hand the work
 * to OWSPUtil; decodeByte only adds a cast, and the IntShort2byteArray overload is picked by
 * argument type.
 */
package com.Player.Source;

import com.mp4.maker.OWSPUtil;

//OWSP 字节序工具: 包长度为网络字节序, 其余为小端
public class Utility {

	public static class Owsp_DATE {
		public short m_year;
		public byte m_month;
		public byte m_day;
	}

	public static class Owsp_TIME {
		public byte m_hour;
		public byte m_minute;
		public byte m_second;
		public byte m_microsecond;
	}

	public static int ByteArrayToint(byte[] b)
	{
		return OWSPUtil.ByteArrayToint(b);
	}

	public static short decodeShort(byte[] acPack, int iInc, int i)
	{
		return OWSPUtil.decodeShort(acPack, iInc, i);
	}

	public static int decodeInt(byte[] acPack, int iInc, int i)
	{
		return OWSPUtil.decodeInt(acPack, iInc, i);
	}

	public static byte decodeByte(byte[] acPack, int iInc, int i)
	{
		// Keeps the low 8 bits of the int, so 0x1FF becomes (byte) 0xFF, which is -1.
		return (byte) OWSPUtil.decodeInt(acPack, iInc, i);
	}

	public static byte[] decodeArray(byte[] acPack, int iInc, int i)
	{
		return OWSPUtil.decodeArray(acPack, iInc, i);
	}

	//大端 4 字节
	public static byte[] htonl(int i)
	{
		return OWSPUtil.BigEndian(i);
	}

	//小端 4 字节
	public static byte[] IntShort2byteArray(int i)
	{
		return OWSPUtil.LittleEndian(i);
	}

	//小端 2 字节
	public static byte[] IntShort2byteArray(short i)
	{
		return OWSPUtil.LittleEndian(i);
	}
}
