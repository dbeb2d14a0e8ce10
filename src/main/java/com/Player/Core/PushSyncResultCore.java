/*
 * Enables or disables push notifications for a device account through an AllStreamParser of the
 * type given at construction. InitParam stores the address, credentials and channel. DoPushEnable
 * prepares a connection with them, while DoPushDisable sends its request on the existing or a new
 * parser without calling Prepare. Both methods return null when the parser throws.
 */
package com.Player.Core;

import android.content.Context;
import android.util.Log;

import com.Player.Source.AllSource;
import com.Player.Source.TPushSyncResult;
import com.stream.AllStreamParser;

public class PushSyncResultCore {

	public int checkconnection = 0;
	public Thread dataRecivethread = null;
	public int CurChanelIndex = 0;
	private AllStreamParser StreamParser = null;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	int StreamParserType = 0;
	public String CompanyIdentity = "";
	public Context mContext;
	
	public PushSyncResultCore(Context tempmContext,int tempStreamParserType) {
		StreamParserType = tempStreamParserType;
		mContext = tempmContext;
		// only parser types 11 and 20 identify by package name
		if (StreamParserType != AllSource.HZXMNAT && StreamParserType != AllSource.HZZLNAT) {
			CompanyIdentity = "";
		} else {
			// This branch uses the running app's package name as the identity.
			CompanyIdentity = mContext.getPackageName();
		}
		Log.d("AllSource", "AllSource");
	}
	
	public void InitParam(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword,int channel) {
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;
		CurChanelIndex = channel;

		Address = Address.replaceAll("http://", "");
		
		Log.e("Address is:", Address);
	}
	
	/**
	 * Identity setup and Prepare run on every call, even when the parser already exists. Any
	 * exception is caught and printed, which leaves the result null.
	 */
	public TPushSyncResult DoPushEnable( String u_asid){
		TPushSyncResult PushSyncResult = null;
		try{
		if (StreamParser == null)
		{
			StreamParser = new AllStreamParser(StreamParserType);
		}
			Log.d("TCP", "connecting......");
		
		StreamParser.SetCompanyIdentity(CompanyIdentity);
		StreamParser.Prepare(Address, Port, Username, Password, CurChanelIndex, 1);
		Log.d("", Address+":"+ Port+Username+"--"+CurChanelIndex);
		PushSyncResult= StreamParser.DoPushEnable( Username, Password, u_asid);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		 return PushSyncResult;
	}
	
	/**
	 * Sends the Username and Password stored by InitParam along with the two ids.
	 */
	public TPushSyncResult DoPushDisable(String u_boxid, String u_asid){
			TPushSyncResult PushSyncResult = null;
			try{
				if (StreamParser == null)
				{
					StreamParser = new AllStreamParser(StreamParserType);
				}
			PushSyncResult= StreamParser.DoPushDisable(Username, Password, u_boxid, u_asid);
			}
			catch(Exception e){
				e.printStackTrace();
			}

			 return PushSyncResult;
	}
}
