/*
 * Wraps a native cloud-server client from the AllStreamParser library. Each public method forwards
 * to a private static native function and passes the long handle made in the constructor as the
 * first argument. User and device operations return the native int result unchanged.
 * GetNextDevice, GetNextUser and GetCurrentUserInfor each hand the native side an info object held
 * by this instance. Java enforces no call order, and Cleanup passes the handle to Destroy.
 */
package com.stream;

import com.Player.Source.TDeviceInfor;
import com.Player.Source.TUserInfor;

public class XmCloudServerParser{
	/**
	 * Native handle. It stays 0 until the constructor stores the value from Initialize, and every
	 * wrapper then passes it to native code unchanged.
	 */
	private long myXmCloudServerParser = 0;
	
	/**
	 * Public holder that GetNextDevice passes to native code on every call.
	 */
	public TDeviceInfor tempdeviceInfor =new TDeviceInfor();
	/**
	 * One holder shared by GetNextUser and GetCurrentUserInfor, so both pass the same instance.
	 */
	public TUserInfor tempUserInfor =new TUserInfor();
	
	public XmCloudServerParser()
	{
		// Native state is created as soon as the object is built. The static block has already
		// loaded the library by then.
		myXmCloudServerParser = Initialize();
	}
	
	public void Cleanup()
	{
		// Passes the handle to Destroy. No Java-side field is reset here.
		Destroy(myXmCloudServerParser);
	}
	
	public int Prepare(String serverip,int port,String username,String password)
	{
		return Prepare(myXmCloudServerParser,serverip, port,username,password);
	}
	
	public TDeviceInfor GetNextDevice(){		
		// Returns the object the native call gives back, not necessarily tempdeviceInfor.
		return GetNextDevice(myXmCloudServerParser,tempdeviceInfor);
	}
	public int GetDeviceFromServer()
	{
		return  GetDeviceFromServer(myXmCloudServerParser);
	}
	public int DeleteUser(String username)
	{
		return  DeleteUser(myXmCloudServerParser,username);
	}
	public int AddUser(String username, String password, String OperPhone,String OperMail,String OperFactory)
	{
		return  AddUser(myXmCloudServerParser,username,  password,  OperPhone, OperMail, OperFactory);
	}
	public int ModiyUser( String username,  String password,	String newpassword, String OperPhone,String OperMail,String OperFactory)
	{
		// Forwards to ModifyUserInfor in the same order, with newpassword third, after the current
		// password.
		return  ModifyUserInfor(myXmCloudServerParser,username,password,newpassword,OperPhone,OperMail,OperFactory);
	}	
	public int QuerryUser()
	{
		return  QuerryUser(myXmCloudServerParser);
	}	
	public TUserInfor GetNextUser()
	{
		// Uses the same tempUserInfor that GetCurrentUserInfor also passes.
		return  GetNextUser(myXmCloudServerParser,tempUserInfor);
	}	
	public int GetUserRate()
	{
		return  GetUserRate(myXmCloudServerParser);
	}		
	public int DelDevice(String subusername,String dataid,int devicetype,String deviceID,String deviceAddress,int port)
	{
		return  DelDeviceFromServer(myXmCloudServerParser,subusername,dataid, devicetype,deviceID, deviceAddress, port);
	}
	public int AddDevice( String subusername,  String dataid,  int devicetype,  String deviceAlias,
			 String deviceID,  String deviceAddress,  int    port,  String    deviceUname,
			  String    devicePswd,  int    channelnum)
	{
		// Ten values are forwarded by position after the handle, so their order must match the
		// native declaration below.
		return  AddDeviceToServer(myXmCloudServerParser, subusername, dataid, devicetype, deviceAlias,
				  deviceID, deviceAddress,     port,   deviceUname,
				   devicePswd,     channelnum);
	}
	public int ModifyDevice( String dataid,  int devicetype,  String deviceAlias,
			 String deviceID,  String deviceAddress,  int    port,  String    deviceUname,
			  String    devicePswd,  int    channelnum)
	{
		// Takes the same fields as AddDevice in the same order, except that no subusername is
		// sent.
		return  ModifyDeviceInfor(myXmCloudServerParser, dataid, devicetype, deviceAlias,
				  deviceID, deviceAddress,     port,   deviceUname,
				   devicePswd,     channelnum);
	}
	public int CreateManager(String OperPhone,String OperEMail,String OperInfor)
	{
		return  CreateManagerToServer(myXmCloudServerParser, OperPhone, OperEMail, OperInfor);
	}
	public String GetLastAddDeviceDataID()
	{
		return  GetLastAddDeviceDataID(myXmCloudServerParser);
	}
	public int GetUserInforFromServer(String Username,String Password)
	{
		return  GetUserInforFromServer(myXmCloudServerParser,Username, Password);
	}	
	public TUserInfor GetCurrentUserInfor()
	{
		return  GetCurrentUserInfor(myXmCloudServerParser,tempUserInfor);
	}	
	static{
		// Runs once when the class is initialized, before any constructor can call Initialize. If
		// the load fails, an UnsatisfiedLinkError is thrown and the class cannot be used.
		System.loadLibrary("AllStreamParser");
	}

	/**
	 * The natives are static and keep no Java-side state, so each one needs the handle as its
	 * first argument. Their names and signatures must match what the library exports.
	 */
	private static native long Initialize();
	private static native void Destroy(long myXmCloudServerParser);	
	private static native int Prepare(long myXmCloudServerParser,String serverip,int port,String username,String password);
	private static native int GetDeviceFromServer(long myXmCloudServerParser);
	private static native TDeviceInfor GetNextDevice(long myXmCloudServerParser,TDeviceInfor mypDeviceInfor);
	private static native int DeleteUser(long myXmCloudServerParser,String username);
	private static native int AddUser(long myXmCloudServerParser,String username,String password, String OperPhone,String OperMail, String OperFactory);
	private static native int ModifyUserInfor(long myXmCloudServerParser,String username,String password,String newpassword, String OperPhone,String OperMail, String OperFactory);
	private static native int QuerryUser(long myXmCloudServerParser);
	private static native TUserInfor GetNextUser(long myXmCloudServerParser,TUserInfor mypUserInfor);
	private static native int	GetUserRate(long myXmCloudServerParser);
	private static native int DelDeviceFromServer(long myXmCloudServerParser, String subusername,String dataid,int devicetype,String deviceID,String deviceAddress,int port);
	private static native int AddDeviceToServer(long myXmCloudServerParser,String subusername,String dataid,int devicetype,String deviceAlias,String deviceID,
			String deviceAddress,int port,String deviceUname,String devicePswd,int channelnum);
	private static native int ModifyDeviceInfor(long myXmCloudServerParser,String dataid,int devicetype,String deviceAlias,String deviceID,
			String deviceAddress,int port,String deviceUname,String devicePswd,int channelnum);
	private static native int	CreateManagerToServer(long myXmCloudServerParser, String OperPhone, String OperEMail, String OperInfor);
	private static native String	GetLastAddDeviceDataID(long myXmCloudServerParser);
	private static native int	GetUserInforFromServer(long myXmCloudServerParser,String Username, String Password);
	private static native TUserInfor GetCurrentUserInfor(long myXmCloudServerParser,TUserInfor mypUserInfor);
}
