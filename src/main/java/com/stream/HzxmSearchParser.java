/*
 * Wraps a native device search client from AllStreamParser. Initialize supplies the handle in the
 * constructor, and GetDeviceFromServer, GetNextDevice and UdpSetNetCommon forward it. Cleanup
 * releases it through Destroy.
 */
package com.stream;

import com.Player.Source.TDeviceInfor;

public class HzxmSearchParser {
	static{
		System.loadLibrary("AllStreamParser");
	}
	private long myHzxmSearchParser = 0;
	public TDeviceInfor tempdeviceInfor = new TDeviceInfor();
	public HzxmSearchParser()
	{
		myHzxmSearchParser = Initialize();
	}
	
	public void Cleanup()
	{
		Destroy(myHzxmSearchParser);
	}
	
	public TDeviceInfor GetNextDevice()
	{
		// Reuses tempdeviceInfor on every call.
		return GetNextDevice(myHzxmSearchParser,tempdeviceInfor);
	}
	
	public int GetDeviceFromServer(){
		return GetDeviceFromServer(myHzxmSearchParser);
	}
	
	public int UdpSetNetCommon(TDeviceInfor TempdeviceInfor){
		// Unlike GetNextDevice, this takes a TDeviceInfor from the caller and forwards it
		// unchanged.
		return UdpSetNetCommon(myHzxmSearchParser, TempdeviceInfor);
	}
	

	private static native long Initialize();
	
	private static native void Destroy(long myHzxmSearchParser);
	
	private static native TDeviceInfor GetNextDevice(long myHzxmSearchParser,TDeviceInfor deviceInfor);
	
	private static native int GetDeviceFromServer(long myHzxmSearchParser);
	
	private static native int  UdpSetNetCommon(long myHzxmSearchParser, TDeviceInfor TempdeviceInfor);
	
}
