/*
 * PTZ command record: device id, channel, command byte, size.
 */
package com.Player.Source;

public class TLV_V_PtzControl {
	public int deviceId;
	public byte channel;
	public byte ptzcmd;
	public short size;
}
