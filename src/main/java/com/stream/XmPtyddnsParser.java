/*
 * Smaller form of the cloud-server wrapper. The constructor gets a native handle from
 * AllStreamParser, and Prepare, GetDeviceFromServer and GetNextDevice pass that handle to their
 * native counterparts. Cleanup hands the handle to Destroy.
 */
package com.stream;

import com.Player.Source.TDeviceInfor;

public class XmPtyddnsParser{
	private long myxmddnsParser = 0;
	
	public TDeviceInfor tempdeviceInfor =new TDeviceInfor();
	public XmPtyddnsParser()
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
		// Passes the same tempdeviceInfor each time and returns whatever object the native call
		// gives back.
		return GetNextDevice(myxmddnsParser,tempdeviceInfor);
	}
	public int GetDeviceFromServer()
	{
		return  GetDeviceFromServer(myxmddnsParser);
	}
	
	
	static{
		// Loads the same library as the other parsers.
		System.loadLibrary("AllStreamParser");
	}

	private static native long Initialize();
	private static native void Destroy(long myxmddnsParser);	
	private static native int Prepare(long myxmddnsParser,String serverip,int port,String username,String password);
	private static native int GetDeviceFromServer(long myxmddnsParser);
	private static native TDeviceInfor GetNextDevice(long myxmddnsParser,TDeviceInfor mypDeviceInfor);
}
