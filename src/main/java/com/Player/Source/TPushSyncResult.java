/*
 * Two-field result holder: a numeric response code and a terminal id string.
 */
package com.Player.Source;

public final class TPushSyncResult {
	public int resp_code;				 //1 命令结果：0-成功
	public String boxid;                    //2 终端id
}
