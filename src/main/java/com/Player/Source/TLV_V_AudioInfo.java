/*
 * Audio frame info: channel id, checksum and timestamp as plain fields.
 */
package com.Player.Source;

public class TLV_V_AudioInfo {
	public byte channelId;
	public byte reserve;
	public short checksum;
	public int time;
}
