/*
 * Holds one alarm event in public fields: device id, UTC and local times, alarm type and status,
 * pressure, id and number for two tyres, temperature and voltage values, message text and reserve
 * slots.
 */
package com.Player.Source;

public class TLAlarmInfo {
	public int type;
	  public int utc;
	
	  public String devID;
	  public int utc_ts;
	  public int ts;
	  public int temStatus;
	  public int alarmType;
	  public int TireValue;
	  public int TireValue2;
	public int TireNum;
	public int TireNum2;
	public String TireTestID;
	public String TireTestID2;
	public int TemperatureValue;
	public int VoltageValue;
	public int NumOfChOrdiskOrAlarmIn;
	  public String MsgInfo;
	
	  public int alarmStatus;
	  public String alarmDescrp;
	  public String strTime;
	  public int director;
	public String temID;
	public int temValue;
	  public String reserve;
	  public int reserve1;
	  public int reserve2;
	  public String reserve3;
	  public String reserve4;
	  public String reserve5;
	
}
