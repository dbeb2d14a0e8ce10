/*
 * Channel response: a result code, the current channel and a reserved byte.
 */
package com.Player.Source;

public class TLV_V_ChannelResponse {
	public short result;
	public byte currentChannel;
	public byte reserve;
}
