/*
 * Video frame info: channel, checksum, frame index and timestamp.
 */
package com.Player.Source;

public class TLV_V_VideoFrameInfo {
	public byte channelId;
	public byte reserve;
	public short checksum;
	public int frameIndex;
	public int time;
}
