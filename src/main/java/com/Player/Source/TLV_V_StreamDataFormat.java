/*
 * Stream format with a channel count and data type, plus nested video and audio formats that are
 * created with each instance, so callers fill in fields rather than allocate new objects.
 */
package com.Player.Source;

public class TLV_V_StreamDataFormat {
	public static class Owsp_VideoDataFormat {
		public int codeId;
		public int bitrate;
		public short width;
		public short height;
		public byte framerate;
		public byte colorDepth;
		public short reserve;
	}

	public byte videoChannel;
	public byte audioChannel;
	public byte dataType;
	public byte reserve;
	public Owsp_VideoDataFormat videoFormat = new Owsp_VideoDataFormat();
	public Owsp_AudioDataFormat audioFormat = new Owsp_AudioDataFormat();
}
