/*
 * Frame holder filled through the native frame getters; iLen gives the valid length of iData.
 */
package com.Player.Source;

public class TSourceFrame {
	public byte[] iData;
	public int iLen;
	public int iPTS;
	public int Framekind;	//1 I帧, 0 P帧
	public int EncodeType;
}
