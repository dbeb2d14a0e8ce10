/*
 * One historical GPS record in which every field is a String, latitude, speed and mileage
 * included, so any numeric use needs parsing first.
 */
package com.Player.Source;

public final class TLHistoryGPSData_SHTL {
	 public String busid; 			 	//1 车牌号 
	  public String date;                  		//2 车辆上传的位置信息时间 30/12/10 14:48		dd/mm/yy hh:mm
	  public String utc_position;            		//3-1 特殊，qqSouth=1||qqWest=1||qq_Gps=1 
	  public String latitude;            		//3-2 
	  public String n_s_indicator;            	//3-3
	  public String longitude;           		//3-4
	  public String e_w_indicator;           	//3-5
	  public String speed_over_ground;         	//3-6特殊，qqSouth=1 ,nSpeed=0? "":G5_DATA_SPEED()
	  public String course_over_ground;      	//3-7	
	  public String status;             	 	//3-8 特殊 qq_Gps=1?不定位:定位
	  public String km;                 	    //3-9 特殊，G5_DATA_DEC_OIL() 
	  public String autoid;  
}
