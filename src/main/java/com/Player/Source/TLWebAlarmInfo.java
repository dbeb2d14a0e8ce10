/*
 * One alarm entry: ids and types, bus and tyre identifiers, times as text and integers, tyre
 * temperature and voltage, G-sensor type, direction and X/Y/Z text, and a message.
 */
package com.Player.Source;

public class TLWebAlarmInfo {
	  public int autoid;
	  public int id;
	  public int stateid ;
	  public int alarmtype ;
	  public int lun_num ;

	  public String busid;
	  public String tireid ;
	  public String tmpid ;
	  public String str_ts;
	  public int ts;
	  public int tire_tmpvalue;
	  public int tire_voltvalue;
	  public int taiya_v;
	  
	  public int tmpstate;
	  public int tmpvalue;
	  public int gensor_type;
	  public int gensor_direct;
	  public String gensor_str_ts;
	  public int gensor_ts;
	  public String gensor_x;
	  public String gensor_y;
	  public String gensor_z;

	  public int alarm_infoid;
	  public String alarminfo;

}
