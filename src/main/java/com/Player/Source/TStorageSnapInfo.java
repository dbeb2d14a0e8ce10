/*
 * Recording and snapshot settings for one channel, with timing, mode values and a grid of schedule
 * items.
 */
package com.Player.Source;

public class TStorageSnapInfo {
	public int channelnum;
	public int recordtime;	//preview,alarm,detect, schedule
	public int prerecord;
	public int recordmode;
	public int snapmode;
	public int presnap;
	 /**
	  * The 7 by 4 array starts with every slot null, so each item must be created before its
	  * fields are set.
	  */
	 public TStorageSnapItemInfo[][] m_StorageSnapItem=new TStorageSnapItemInfo[7][4];

}
