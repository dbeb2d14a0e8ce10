package com.Player.Source;

/**
 * Device entry with separate endpoints: nDevPort goes with strDevIP, and nStreamPort goes with
 * strStreamIP.
 */
public final class TDeviceInfor_HBGK {
	
    public int nDevType;
    public String strDevNO;      //设备编号
    public String strDevName;     //设备名称
    public int nDevChn;           //设备通道数

    public int status;      //设备的连接状态，等同于OnlineState
    public String strDevUser;//用户名
    public String strDevPwd;//密码
    public int nDevPort;  //设备端口 

    public int  nMediaPort;    //流媒体端口
    public int nFvPort;     
    public int  mapPort;    
    public String strSvrID;      //用于标识服务器
    public String strDevIP;       //设备IP
    public String strStreamIP;   //流服务器IP 
    public String strDomain;     //用于标识域 
    public String strDepart;     //用于标识部门ID
    public int nStreamPort;//流服务器端口
    public String vntype;  //vn码

	public String udpIP;// 通过nat进行注册的ip	
}
