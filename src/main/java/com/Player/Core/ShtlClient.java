/*
 * Client for a vehicle-tracking account, built on one AllStreamParser of the SHTLCAR type. Login
 * creates the parser and prepares the connection. After that, the request methods send queries and
 * the GetNext methods pull one device, status update, GPS fix, history point or alarm per call.
 * Before Login the request methods return -1 (CloseAlarm returns 0) and every GetNext returns
 * null, because none of them creates the parser. Logout creates a parser if needed, then stops it
 * and releases the idle client, keeping the object for reuse.
 */
package com.Player.Core;

import android.util.Log;

import com.Player.Source.AllSource;
import com.Player.Source.Date_Time;
import com.Player.Source.TDeviceInfor_SHTL;
import com.Player.Source.TGprsFrame_SHTL;
import com.Player.Source.TLAlarmInfo;
import com.Player.Source.TLHistoryGPSData_SHTL;
import com.Player.Source.TLWebAlarmInfo;
import com.stream.AllStreamParser;

import java.nio.ByteBuffer;

public class ShtlClient {
	private AllStreamParser StreamParser = null;

	public ShtlClient() {

	}

	/**
	 * The returned 1 only means Prepare was issued with channel 0 and mode 1; the login outcome
	 * shows up later through GetPlayerState.
	 */
	public int Login(String tempAdrress, int tempPort, String tempUsername,
			String tempPassword, int tmpMediaStreamType) {
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.SHTLCAR);

		if (StreamParser == null) {
			Log.d("获取设置11", "获取设置失败!");
			return -1;
		} else {

			Log.d("TCP", "connecting......");

			StreamParser.Prepare(tempAdrress, tempPort, tempUsername,
					tempPassword, 0, 1);

			return 1;
		}

	}

	public TDeviceInfor_SHTL GetNextDevice() {
		if (StreamParser != null) {
			return StreamParser.GetNextDevice();
		} else
			return null;

	}

	public TDeviceInfor_SHTL GetNextUpdateDevice() {
		if (StreamParser != null) {
			return StreamParser.GetNextDevOnlineInfo();
		} else
			return null;

	}
	
	public TGprsFrame_SHTL GetNextGpsInfo() {
		if (StreamParser != null) {
			return StreamParser.GetNextGpsInfo();
		} else
			return null;

	}
	
	/**
	 * Sends the history request and returns the parser's result. The points are read back
	 * afterwards with GetNextHistoryGPS, and the numbered log lines show which branch ran.
	 */
	public int GetGPSHistoryInfoCmd(String BusNo, Date_Time Starttimeobj,
			Date_Time Endtimeobj, int pageNum, int count,String MoveIp,int MovePort) {
		Log.d("GetGPSHistoryInfoCmd ", "GetGPSHistoryInfoCmd start 000000000");
		if (StreamParser != null) {
			Log.d("GetGPSHistoryInfoCmd ", "GetGPSHistoryInfoCmd start 1111111111");
			return StreamParser.GetGPSHistoryInfoCmd(BusNo, Starttimeobj,
					Endtimeobj, pageNum, count,MoveIp,MovePort);
		}
		Log.d("GetGPSHistoryInfoCmd ", "GetGPSHistoryInfoCmd start 2222222222");
		return -1;
	}

	public TLHistoryGPSData_SHTL GetNextHistoryGPS() {
		if (StreamParser != null) {
			return StreamParser.GetNextHistoryGPS();
		} else
			return null;

	}
	
	public TLAlarmInfo GetNextAlarmInfor() {
		if (StreamParser != null) {
			return StreamParser.GetNextAlarmInfor();
		} else
			return null;

	}
	
	/**
	 * Sends the alarm query with the same arguments in a different order from
	 * GetGPSHistoryInfoCmd; the alarms are read back with GetNextWebAlarmInfor.
	 */
	public int GetWebAlarmData(String BusNo, Date_Time Starttimeobj,Date_Time Endtimeobj,int alrameType,
			String MoveIp,int MovePort, int pageNum,int ct) {
		Log.d("GetGPSHistoryInfoCmd ", "GetGPSHistoryInfoCmd start 000000000");
		if (StreamParser != null) {
			Log.d("GetWebAlarmData ", "GetWebAlarmData start 1111111111");
			return StreamParser.GetWebAlarmData(BusNo, Starttimeobj,
					Endtimeobj, alrameType, MoveIp, MovePort,pageNum,ct);
		}
		Log.d("GetWebAlarmData ", "GetWebAlarmData start 2222222222");
		return -1;
	}

	public TLWebAlarmInfo GetNextWebAlarmInfor() {
		if (StreamParser != null) {
			return StreamParser.GetNextWebAlarmInfor();
		} else
			return null;

	}
	
	/**
	 * Passes both buffers straight to the parser and returns its result, or -1 before Login.
	 */
	public int SetGpsxyData(ByteBuffer pInBufferx,ByteBuffer pInBuffery) {
		Log.d("SetGpsxyData ", "SetGpsxyData start 000000000");
		if (StreamParser != null) {
			Log.d("SetGpsxyData ", "SetGpsxyData start 1111111111");
			return StreamParser.SetGpsxyData(pInBufferx, pInBuffery);
		}
		Log.d("SetGpsxyData ", "SetGpsxyData start 2222222222");
		return -1;
	}
	
	/**
	 * Returns 1 whenever a parser exists, whatever the parser does with the flag, and 0 before
	 * Login.
	 */
	public int CloseAlarm(boolean bclose) {
		Log.d("CloseAlarm ", "CloseAlarm start 000000000");
		if (StreamParser != null) {
			Log.d("CloseAlarm ", "CloseAlarm start 1111111111");
			StreamParser.CloseAlarm(bclose);
			return 1;
		}
		Log.d("CloseAlarm ", "CloseAlarm start 2222222222");
		return 0;
	}

	/**
	 * Synchronized on this client; it returns 0 before Login and otherwise the parser's login
	 * status.
	 */
	public synchronized int GetPlayerState() {
		if (StreamParser != null)
			return StreamParser.GetLoginStatus();
		else
			return 0;
	}

	/**
	 * The parser survives Logout, so a later Login reuses the same object and calls Prepare again.
	 */
	public int Logout() {

		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.SHTLCAR);

		if (StreamParser == null) {
			Log.d("获取设置11", "获取设置失败!");
			return -1;
		} else {

			Log.d("SHTLCLINET", "SHTLCLINET Logout()......");

			StreamParser.Stop();
			StreamParser.ReleaseIdleClient();

			return 1;
		}

	}
}
