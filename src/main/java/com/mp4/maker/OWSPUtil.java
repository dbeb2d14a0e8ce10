/*
 * Converts between byte arrays and integers and finds NAL start codes (00 00 01 and 00 00 00 01)
 * in a byte array. The decode methods read little-endian values at an offset, LittleEndian and
 * BigEndian write them back out, and getFirstNalu and getNalLen search for start codes. All
 * methods are static and keep no state.
 */
package com.mp4.maker;

public class OWSPUtil {

	public static int ByteArrayToint(byte[] b)
	{
		// The loop starts at b[3], so b[0] ends up in the lowest byte: {0x01,0x02,0x03,0x04} gives
		// 0x04030201. b needs at least four bytes.
		int res = 0;      
		int mask = 0x000000ff;  
		for (int i=3; i>=0; i--) {          
			res <<= 8;          
			int temp = b[i] & mask;          
			res |= temp;    
		}      
		return res; 

	}
	
	/*
	 * 字节转成short
	 */
	public static short decodeShort(byte[] acPack,int iInc,int i)
	{
		// Each byte is shifted by 8 times its position, so {0xFF,0x7F} gives 0x7FFF. The +=
		// narrows the sum to a short, so any byte after the second has no effect.
		short s = 0;
		int m = 0;
		int temp=0;
		for(int j= iInc;j<i+iInc;j++)
		{
			temp = acPack[j]&0xff;
			temp <<= (m*8);
			m++;
			s += temp;
		}
		return s;
	}
	
	public static int decodeInt(byte[] acPack, int iInc, int i)
	{
		// This is the same little-endian sum as decodeShort but into an int, so i is meaningful up
		// to 4: {0x10,0x27,0,0} gives 10000.
		int s = 0;
		int m = 0;
		int temp = 0;
		for (int j = iInc; j < iInc + i; j++)
		{
			temp = acPack[j] & 0xff;
			temp = temp << (m * 8);
			m++;
			s += temp;
		}
		return s;
	}
	
	public static byte[] decodeArray(byte[] acPack,int iInc,int i)
	{
		byte[] array = new byte[i];
		int k = 0;
		for(int j = iInc;j<iInc+i;j++,k++)
		{
			array[k] = acPack[j];
		}
		return array;
	}
	
	/**
	 * 把short转化成字节数组
	 */
	public static byte[] LittleEndian(short i)
	{
		byte[] trans = new byte[2];
		
		   trans[0] = (byte) (i & 0xFF);  
		   trans[1] = (byte) ((i & 0xFF00) >> 8);  
		
		return trans;
	}
	
	public static byte[] LittleEndian(int i)
	{
		byte[] trans = new byte[4];
		
		   trans[0] = (byte) (i & 0xFF);  
		   trans[1] = (byte) ((i & 0xFF00) >> 8);  
		   trans[2] = (byte) ((i & 0xFF0000) >> 16);  
		   trans[3] = (byte) ((i & 0xFF000000) >> 24); 
		
		return trans;
	}
	public static byte[] BigEndian(int i)
	{
		byte[] trans = new byte[4];
        trans[3] = (byte) (i & 0xFF);  
		trans[2] = (byte) ((i & 0xFF00) >> 8);  
		trans[1] = (byte) ((i & 0xFF0000) >> 16);  
		 trans[0] = (byte) ((i & 0xFF000000) >> 24); 
		return trans;
	}


	/**
	 * 返回下一个nal偏移量
	 */
	public static int getNalLen(byte[] aPack, int aInc)
	{
		int len = 0;
		int nInc = aInc;
		// The result is the distance from aInc to the next start code, or to the byte before a 00
		// 00 01. It is 0 if aInc already sits on a start code. If no start code is found, it is
		// the rest of the buffer.
		while(nInc + 4 <= aPack.length)
		{
			byte b0 = aPack[nInc];
			byte b1 = aPack[nInc + 1];
			byte b2 = aPack[nInc + 2];
			byte b3 = aPack[nInc + 3];
			if(b0 == 00 && b1 == 00 && b2 == 00 && b3 == 01)
			{
				len = nInc - aInc;
				return len;
			}
			if(b1 == 00 && b2 == 00 && b3 == 01)
			{
				len = nInc - aInc;
				return len;
			}
			nInc++;
		}
		if(len == 0)
		{
			len = aPack.length - aInc;
		}
		return len;
	}


	/**
	 * 返回第一个naluOffset
	 */
	public static int getFirstNalu(byte[] aPack)
	{
		int len = 0;
		boolean isFind = false;
		int nInc = 0;
		while(nInc + 4 < aPack.length)
		{
			byte b0 = aPack[nInc];
			byte b1 = aPack[nInc + 1];
			byte b2 = aPack[nInc + 2];
			byte b3 = aPack[nInc + 3];
			if(b0 == 00 && b1 == 00 && b2 == 00 && b3 == 01)
			{
				// For both patterns the NAL header is the byte just after the four-byte window. A
				// unit whose low five bits equal 9 is skipped. If no other unit is found,
				// aPack.length is returned.
				int flag = aPack[nInc+4]&0x1f;
				if(flag == 9)
				{
					nInc++;
					continue;
				}
				return nInc;
			}
			if(b1 == 00 && b2 == 00 && b3 == 01)
			{
				int flag = aPack[nInc+4]&0x1f;
				if(flag == 9)
				{
					nInc++;
					continue;
				}
				return nInc;
			}
			nInc++;
		}
		if(len == 0 && !isFind)
		{
			nInc = aPack.length ;
		}
		
		return nInc;
	}

}
