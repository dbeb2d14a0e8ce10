/*
 * Packet header with two ints: the packet length and a sequence number.
 */
package com.Player.Source;

//OWSP 报文头
public class OwspPacketHeader {
	public int packet_length;
	public int packet_seq;
}
