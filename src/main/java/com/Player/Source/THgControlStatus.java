package com.Player.Source;

/**
 * Each field is a small state code; only iGuardState takes values above 1.
 */
public class THgControlStatus {
	public int iGuardState;//0：撤防 1：布防  2:当前为布防中状态，在收到工作状态读取命令且状态值为2时，报警主机应发CID 4403 3001 表示 撤防失败  3:当前为撤防中状态，在收到工作状态读取命令且状态值为3时，报警主机应发CID 4401 3001 表示布防失败 
	public int iAlarmState;//0:未报警 1：报警
	public int iDoorState;//0：没有开门 1：开门
	public int iLampState;//0：关灯 1：开灯
}
