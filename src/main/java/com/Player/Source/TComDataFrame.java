/*
 * Holds a byte array, null until assigned, and an int length.
 */
package com.Player.Source;

public final class TComDataFrame {
	public byte[] iData = null;
	public int iLen;
}
