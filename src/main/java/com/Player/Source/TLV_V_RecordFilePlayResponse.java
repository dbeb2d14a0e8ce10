/*
 * Record-file play response: result, play status, and argument type and size.
 */
package com.Player.Source;

public class TLV_V_RecordFilePlayResponse {
	public short result;
	public byte playStatus;
	public byte argType;
	public byte reserve;
	public byte argSize;
}
