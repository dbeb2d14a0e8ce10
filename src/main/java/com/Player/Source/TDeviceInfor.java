package com.Player.Source;

/**
 * Device record. TcpPort and tcp_port are separate fields; the lower-case group repeats the field
 * names of TNetworkParmInfo.
 */
public final class TDeviceInfor {
	public String DeviceID;					//设备ID
	public int Type;					// 备注
	public String DeviceAlias;				// 设备别名
	public String UserName;//用户名
	public String Password;//密码
	public int ChannelNum;//最大通道数
	public int OnlineState;				//设备上线情况,0:idl	
	public int TcpPort;         //TCP端口1
	public String FileName;          //文件名称
	public int WebPort;					//WEB端口
	public int MobilePort;   //移动侦听端口
	public String DeviceDataID;   //设备中心ID
	public String DeviceLocalIP;//设备局域网IP
	public String DeviceRemoteIP;//设备公网IP
	
	public String DeviceSeries;				// 设备类型
	public int nParam1;					// 备用参数1
	public int nParam2;					// 备用参数2
	
	/**
	 * Stored as a String, so the mode values are compared as text, not as ints.
	 */
	public String mon_mode ;              //监控模式 0(无主动上传)，1(主动上传)
	public String host_name ;
	public String mac ;
	public String hostIp ;
	public String sub_mask ;
	public String transfe_plan ;         //传输模式试udp还是 tcp
	public String gate_way ;
	public int tcp_port ;
	public int http_port ;	
	public int ssl_port ;
	public int max_bps ;
	public int tcp_max_conn ;	
	public int udp_port ;
	public int use_hs_download ;
}
