/*
 * Forwards NAT client calls to static natives in AllStreamParser, holding no handle or state of
 * its own.
 */
package com.stream;

public class ClientNatParser {

	static{
		System.loadLibrary("AllStreamParser");
	}
     
	public void NatClientInit(String Ip,int StreamType,String PacketName){
		// The native int result is dropped here.
		InitNatClient(Ip, StreamType, PacketName);
	}

	public int NatSetNextCheckUUID(String uuid_name){
		// The native result is discarded and 1 is returned in every case; NatStartCheckUUID
		// behaves the same way.
		SetNextCheckUUID(uuid_name);
		return 1;
	}
	
	public int NatStartCheckUUID(int StreamType){
		StartCheckUUID(StreamType);
		return 1;
	}
	
	public int NatGetNextDeviceOnline(String uuid_name){
		return GetNextDeviceOnline(uuid_name);
	}
	private static native int  InitNatClient(String Ip,int StreamType,String PacketName);
	
	private static native int SetNextCheckUUID(String uuid_name);
	
	private static native int StartCheckUUID(int StreamType);
	
	private static native int GetNextDeviceOnline(String uuid_name);
    
}
