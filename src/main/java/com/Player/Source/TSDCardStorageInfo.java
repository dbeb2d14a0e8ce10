/*
 * Remaining and total space for two storage areas, plus an overwrite flag.
 */
package com.Player.Source;

public class TSDCardStorageInfo {
	public int remain_space1;
	public int remain_space2;
	public int space1;
	public int space2;
	public int Record_Overwrite;
}
