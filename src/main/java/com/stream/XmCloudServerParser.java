package com.stream;

import com.Player.Source.TDeviceInfor;
import com.Player.Source.TUserInfor;

public class XmCloudServerParser{
	private long myxmddnsParser = 0;
	
	public TDeviceInfor tempdeviceInfor =new TDeviceInfor();
	public TUserInfor tempUserInfor =new TUserInfor();
	
	public XmCloudServerParser()
	{
		myxmddnsParser = Initialize();
	}
	
	public void Cleanup()
	{
		Destroy(myxmddnsParser);
	}
	
	public int Prepare(String serverip,int port,String username,String password)
	{
		return Prepare(myxmddnsParser,serverip, port,username,password);
	}
	
	public TDeviceInfor GetNextDevice(){		
		return GetNextDevice(myxmddnsParser,tempdeviceInfor);
	}
	public int GetDeviceFromServer()
	{
		return  GetDeviceFromServer(myxmddnsParser);
	}
	public int DeleteUser(String username)
	{
		return  DeleteUser(myxmddnsParser,username);
	}
	public int AddUser(String username, String password, String OperPhone,String OperMail,String OperFactory)
	{
		return  AddUser(myxmddnsParser,username,  password,  OperPhone, OperMail, OperFactory);
	}
	public int ModiyUser( String username,  String password,	String newpassword, String OperPhone,String OperMail,String OperFactory)
	{
		return  ModifyUserInfor(myxmddnsParser,username,password,newpassword,OperPhone,OperMail,OperFactory);
	}	
	public int QuerryUser()
	{
		return  QuerryUser(myxmddnsParser);
	}	
	public TUserInfor GetNextUser()
	{
		return  GetNextUser(myxmddnsParser,tempUserInfor);
	}	
	public int GetUserRate()
	{
		return  GetUserRate(myxmddnsParser);
	}		
	public int DelDevice(String subusername,String dataid,int devicetype,String deviceID,String deviceAddress,int port)
	{
		return  DelDeviceFromServer(myxmddnsParser,subusername,dataid, devicetype,deviceID, deviceAddress, port);
	}
	public int AddDevice( String subusername,  String dataid,  int devicetype,  String deviceAlias,
			 String deviceID,  String deviceAddress,  int    port,  String    deviceUname,
			  String    devicePswd,  int    channelnum)
	{
		return  AddDeviceToServer(myxmddnsParser, subusername, dataid, devicetype, deviceAlias,
				  deviceID, deviceAddress,     port,   deviceUname,
				   devicePswd,     channelnum);
	}
	public int ModifyDevice( String dataid,  int devicetype,  String deviceAlias,
			 String deviceID,  String deviceAddress,  int    port,  String    deviceUname,
			  String    devicePswd,  int    channelnum)
	{
		return  ModifyDeviceInfor(myxmddnsParser, dataid, devicetype, deviceAlias,
				  deviceID, deviceAddress,     port,   deviceUname,
				   devicePswd,     channelnum);
	}
	public int CreateManager(String OperPhone,String OperEMail,String OperInfor)
	{
		return  CreateManagerToServer(myxmddnsParser, OperPhone, OperEMail, OperInfor);
	}
	public String GetLastAddDeviceDataID()
	{
		return  GetLastAddDeviceDataID(myxmddnsParser);
	}
	public int GetUserInforFromServer(String Username,String Password)
	{
		return  GetUserInforFromServer(myxmddnsParser,Username, Password);
	}	
	public TUserInfor GetCurrentUserInfor()
	{
		return  GetCurrentUserInfor(myxmddnsParser,tempUserInfor);
	}	
	static{
		System.loadLibrary("AllStreamParser");
	}

	private static native long Initialize();
	private static native void Destroy(long myxmddnsParser);	
	private static native int Prepare(long myxmddnsParser,String serverip,int port,String username,String password);
	private static native int GetDeviceFromServer(long myxmddnsParser);
	private static native TDeviceInfor GetNextDevice(long myxmddnsParser,TDeviceInfor mypDeviceInfor);
	private static native int DeleteUser(long myxmddnsParser,String username);
	private static native int AddUser(long myxmddnsParser,String username,String password, String OperPhone,String OperMail, String OperFactory);
	private static native int ModifyUserInfor(long myxmddnsParser,String username,String password,String newpassword, String OperPhone,String OperMail, String OperFactory);
	private static native int QuerryUser(long myxmddnsParser);
	private static native TUserInfor GetNextUser(long myxmddnsParser,TUserInfor mypUserInfor);
	private static native int	GetUserRate(long myxmddnsParser);
	private static native int DelDeviceFromServer(long myxmddnsParser, String subusername,String dataid,int devicetype,String deviceID,String deviceAddress,int port);
	private static native int AddDeviceToServer(long myxmddnsParser,String subusername,String dataid,int devicetype,String deviceAlias,String deviceID,
			String deviceAddress,int port,String deviceUname,String devicePswd,int channelnum);
	private static native int ModifyDeviceInfor(long myxmddnsParser,String dataid,int devicetype,String deviceAlias,String deviceID,
			String deviceAddress,int port,String deviceUname,String devicePswd,int channelnum);
	private static native int	CreateManagerToServer(long myxmddnsParser, String OperPhone, String OperEMail, String OperInfor);
	private static native String	GetLastAddDeviceDataID(long myxmddnsParser);
	private static native int	GetUserInforFromServer(long myxmddnsParser,String Username, String Password);
	private static native TUserInfor GetCurrentUserInfor(long myxmddnsParser,TUserInfor mypUserInfor);
}
