/*
 * Version request holding the major and minor numbers as shorts.
 */
package com.Player.Source;

public class TLV_V_VersionInfoRequest {
	public short versionMajor;
	public short versionMinor;
}
