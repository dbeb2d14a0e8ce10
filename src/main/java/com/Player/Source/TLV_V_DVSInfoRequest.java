/*
 * Device info request: the identity, name and version byte arrays stay null until filled, while
 * equipmentDate is created with each instance, followed by a channel count.
 */
package com.Player.Source;

public class TLV_V_DVSInfoRequest {
	public byte[] companyIdentity;
	public byte[] equipmentIdentity;
	public byte[] equipmentName;
	public byte[] equipmentVersion;
	public Utility.Owsp_DATE equipmentDate = new Utility.Owsp_DATE();
	public byte channelNumber;
	public byte reserve1;
	public byte reserve2;
	public byte reserve3;
}
