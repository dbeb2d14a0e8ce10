/*
 * Forwards to four static natives in NewAllStreamParser without a handle, so instances hold no
 * Java-side state. Each method returns the native result except DelClient, which discards it.
 */
package com.stream;

public class NatP2PClient {

	static{
		System.loadLibrary("NewAllStreamParser");
	}

	public int CreateClient(String Ip,int Port,String in_pAuthId,String in_pAuthPwd) {
		return CreateDevNetPortServer(Ip, Port, in_pAuthId, in_pAuthPwd);
	}

	public void DelClient() {
		DestroyDevNetPortServer();
	}

	public int GetNatPort(String Udid) {
		return AddPort(Udid);
	}

	public int DelNatPort(int NatPort) {
		return DelPort(NatPort);
	}

	private static native int CreateDevNetPortServer(String Ip,int Port,String in_pAuthId,String in_pAuthPwd);

	private static native int DestroyDevNetPortServer();

	private static native int AddPort(String Udid);

	private static native int DelPort(int NatPort);
}
