/*
 * Wraps a native control client from AllStreamParser. The constructor gets a handle from
 * Initialize, and Login, SendControlCmd and GetControlStatus forward it. Close ends the session,
 * and Cleanup passes the handle to Destroy.
 */
package com.stream;

import com.Player.Source.THgControlStatus;

public class HgControlParser {
	static{
		System.loadLibrary("AllStreamParser");
	}

    private long HgControlProtocl = 0;
    
    public THgControlStatus tempTHgControlStatus = new THgControlStatus();

 
    
    public HgControlParser()
    {
    	 HgControlProtocl = Initialize();
    }
    
    public void Cleanup()
	{
    	 Destroy(HgControlProtocl);
	}
    
    public void  Close()
    {
        // The native Close returns an int, which is discarded here.
        Close(HgControlProtocl);
    }
  
    public int  Login(String Url,int Port,String Password)
    {
        return Login(HgControlProtocl,Url,Port,Password);
    }
  
    public int  SendControlCmd(int SendCmd)
    {
    	return SendControlCmd(HgControlProtocl,SendCmd);
    }
    public THgControlStatus GetControlStatus()
	{
		// tempTHgControlStatus is passed on every call, so one status instance is reused.
		return GetControlStatus(HgControlProtocl, tempTHgControlStatus);
	}

	private static native long Initialize();
	
	private static native void Destroy(long HgControlProtocl_Handle);

	private static native int  Login(long HgControlProtocl_Handle,String Url,int Port,String Password);

	private static native int  Close(long HgControlProtocl_Handle);
	
	private static native int  SendControlCmd(long HgControlProtocl_Handle,int SendCmd);
	
	private static native THgControlStatus GetControlStatus(long HgControlProtocl_Handle,THgControlStatus myControlStatus);
}
