/*
 * Login request with a fixed 32-byte user name and a 16-byte password array.
 */
package com.Player.Source;

public class TLV_V_LoginRequest {
	public int deviceId;
	public byte[] userName = new byte[32];
	public byte[] password = new byte[16];
	public byte flag;
	public byte channel;
	public byte[] reserve = new byte[2];
}
