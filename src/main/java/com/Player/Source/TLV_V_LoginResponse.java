/*
 * Login response with a 16-bit result code and a reserved short.
 */
package com.Player.Source;

public class TLV_V_LoginResponse {
	public short result;
	public short reserve;
}
