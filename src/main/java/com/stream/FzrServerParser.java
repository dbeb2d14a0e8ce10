/*
 * Wraps a native server client loaded from NetClient. The constructor stores the handle from
 * Initialize, and Prepare, GetDeviceFromServer, GetNextDevice and GetNextGprs forward it. Cleanup
 * passes the handle to Destroy but leaves the field holding it.
 */
package com.stream;

import com.Player.Source.TDeviceInfor;
import com.Player.Source.TGprsFrame;

public class FzrServerParser {
	static{
		System.loadLibrary("NetClient");
	}
	private long FzrServer_Parser = 0;
	private long FzrServerHandle = 0;
	/**
	 * tempdeviceInfor and tempGprsFrame are handed to the native getters on every call, so one
	 * instance of each is reused rather than created anew.
	 */
	public TDeviceInfor tempdeviceInfor = new TDeviceInfor();
	public TGprsFrame tempGprsFrame = new TGprsFrame();
	public FzrServerParser()
	{
		FzrServer_Parser = Initialize();
	}
	
	public void Cleanup()
	{
		Destroy(FzrServer_Parser);
	}
	
	public int Prepare( String serverip, int port, String username,String password)
	{
		return Prepare(FzrServer_Parser, serverip, port, username, password);
	}
	
	public TDeviceInfor GetNextDevice()
	{
		return GetNextDevice(FzrServer_Parser,tempdeviceInfor);
	}
	
	public TGprsFrame GetNextGprs(String FrontID)
	{
		return GetNextGprs(FzrServer_Parser,FrontID,tempGprsFrame);
	}
	
	public int GetDeviceFromServer(){
		return GetDeviceFromServer(FzrServer_Parser);
	}
	
	public int GetFzrHandle()
	{
		// GetHandle takes no parser handle. Its long result is kept in FzrServerHandle and cast to
		// int, which keeps only the low 32 bits.
		FzrServerHandle = GetHandle();
		return (int)FzrServerHandle;
	}
	
	private static native long Initialize();
	
	private static native void Destroy(long FzrServer_Handle);

	private static native int  Prepare(long FzrServer_Handle,String serverip, int port, String username,
    		String password);
	
	private static native TDeviceInfor GetNextDevice(long FzrServer_Handle,TDeviceInfor deviceInfor);

	private static native TGprsFrame GetNextGprs(long FzrServer_Handle,String DeviceID,TGprsFrame gprsFrame);
	
	private static native int GetDeviceFromServer(long FzrServer_Handle);
	
	private static native long GetHandle();
}
