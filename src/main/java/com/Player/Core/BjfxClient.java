/*
 * Wraps one lazily created stream parser for an account login. Login builds the parser and
 * prepares the connection. The GetNext methods then pull one device or camera per call and return
 * null before Login. Logout stops the parser and releases its idle client.
 */
package com.Player.Core;

import android.util.Log;

import com.Player.Source.TDeviceInfor_SHTL;
import com.stream.AllStreamParser;

public class BjfxClient {
	private AllStreamParser StreamParser = null;

	public BjfxClient() {

	}

	/**
	 * The returned 1 only means Prepare was issued with channel 0 and mode 1; the login outcome is
	 * read later through GetPlayerState.
	 */
	public int Login(String tempAdrress, int tempPort, String tempUsername,
			String tempPassword, int tmpMediaStreamType) {
		if (StreamParser == null)
			StreamParser = new AllStreamParser(26);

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
   
	public TDeviceInfor_SHTL GetNextCamera() {
		if (StreamParser != null) {
			return StreamParser.GetNextCamera();
		} else
			return null;

	}
	public int GetCameraListByGroupID(String groupid) {
		if (StreamParser != null) {
			return StreamParser.GetCameraListByGroupID(groupid);
		}
		return 0;
	}

	/**
	 * Synchronized on this client; it returns 0 until a parser exists and otherwise returns the
	 * parser's login status.
	 */
	public synchronized int GetPlayerState() {
		if (StreamParser != null)
			return StreamParser.GetLoginStatus();
		else
			return 0;
	}

	/**
	 * Logout builds a parser if none exists, so calling it before Login still reaches Stop and
	 * ReleaseIdleClient. The parser object is kept, so a later Login reuses it.
	 */
	public int Logout() {

		if (StreamParser == null)
			StreamParser = new AllStreamParser(26);

		if (StreamParser == null) {
			Log.d("获取设置11", "获取设置失败!");
			return -1;
		} else {

			Log.d("FXKJCLINET", "FXKJCLINET Logout()......");

			StreamParser.Stop();
			StreamParser.ReleaseIdleClient();

			return 1;
		}

	}
}
