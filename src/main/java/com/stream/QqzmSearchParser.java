/*
 * Follows the same handle pattern as HzxmSearchParser: the constructor stores the handle from
 * Initialize, GetDeviceFromServer and GetNextDevice forward it, and Cleanup passes it to Destroy.
 */
package com.stream;

import com.Player.Source.TDeviceInfor;

public class QqzmSearchParser {
	static{
		System.loadLibrary("AllStreamParser");
	}
	private long myqqzmsearchParser = 0;
	public TDeviceInfor tempdeviceInfor = new TDeviceInfor();
	public QqzmSearchParser()
	{
		myqqzmsearchParser = Initialize();
	}
	
	public void Cleanup()
	{
		Destroy(myqqzmsearchParser);
	}
	
	public TDeviceInfor GetNextDevice()
	{
		// Passes the same tempdeviceInfor on each call.
		return GetNextDevice(myqqzmsearchParser,tempdeviceInfor);
	}
	
	public int GetDeviceFromServer(){
		return GetDeviceFromServer(myqqzmsearchParser);
	}
	

	private static native long Initialize();
	
	private static native void Destroy(long myqqzmsearchParser);
	
	private static native TDeviceInfor GetNextDevice(long myqqzmsearchParser,TDeviceInfor deviceInfor);
	
	private static native int GetDeviceFromServer(long myqqzmsearchParser);
	
}
