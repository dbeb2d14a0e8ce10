/*
 * TLV header with a 16-bit type and a 16-bit length.
 */
package com.Player.Source;

//TLV 结构
public class TLV_Header {
	public short tlv_type;
	public short tlv_len;
}
