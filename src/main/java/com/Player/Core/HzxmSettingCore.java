/*
 * Holds one device's connection settings and drives Wi-Fi settings and video capture over a single
 * HZXM stream parser. InitParam must run first. Each operation that finds no parser builds one,
 * sets the company identity and calls Prepare with the stored address, port, credentials, channel
 * and imsi. The parser then stays in use across calls until Stop or StopandRelease discards it.
 */
package com.Player.Core;

import com.Player.Source.AllSource;
import com.Player.Source.TWifiParmInfo;
import com.stream.HzxmStreamParser;

public class HzxmSettingCore {

	public int checkconnection = 0;
	public Thread dataRecivethread = null;
	public int CurChanelIndex = 0;

	private HzxmStreamParser StreamParser = null;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	int StreamParserType = 0;
	public String CompanyIdentity = "";
	/**
	 * Default passed to Prepare as the imsi argument; callers may replace it before the first
	 * operation.
	 */
	public String imsi = "11111111111111";

	public HzxmSettingCore() {
		StreamParserType = AllSource.HZXM;

	}



	public void InitParam(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword) {
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;
		CurChanelIndex = 0;

		Address = Address.replaceAll("http://", "");
	}
	
	/**
	 * The settings fields are read only when the parser is built. Changing Address or
	 * CompanyIdentity later has no effect until Stop clears the parser.
	 */
	public TWifiParmInfo GetDefaultWifi() {
		if (StreamParser == null) {
			StreamParser = new HzxmStreamParser(StreamParserType);
			if (StreamParser == null)
				return null;
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
		}

		return StreamParser.GetDefaultWifi();
	}
	
	public int SetDefaultWifi(TWifiParmInfo TempWifiParmInfo) {
		if (StreamParser == null) {
			StreamParser = new HzxmStreamParser(StreamParserType);
			if (StreamParser == null)
				return 0;
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
		}

		return StreamParser.SetDefaultWifi(TempWifiParmInfo);
	}
	
	/**
	 * Fetches the scan list into the parser. GetNextWifi reads from that same parser, so Stop must
	 * not be called between the two.
	 */
	public int GetSearchWifiList() {
		if (StreamParser == null) {
			StreamParser = new HzxmStreamParser(StreamParserType);
			if (StreamParser == null)
				return 0;
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
		}
		
		return StreamParser.GetSearchWifiList();
	}
	
	public TWifiParmInfo GetNextWifi() {
		if (StreamParser == null) {
			StreamParser = new HzxmStreamParser(StreamParserType);
			if (StreamParser == null)
				return null;
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
		}
		
		return StreamParser.GetNextWifi();
	}
	
	/**
	 * Calls Stop after the capture but keeps the parser object, so a later call skips Prepare and
	 * reuses the stopped parser.
	 */
	public int StartCaptureVideo(int framenum,String VideoFilename) {
		int result = 0;

		if (StreamParser == null) {
			StreamParser = new HzxmStreamParser(StreamParserType);
			if (StreamParser == null)
				return 0;
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
		}

		result = StreamParser.StartCaptureVideo(framenum, VideoFilename);
		StreamParser.Stop();
		return result;
	}
	
	public int Stop() {
		if (StreamParser != null) {
			StreamParser.Stop();
			StreamParser.Cleanup();
			StreamParser = null;
		}
		return 1;
	}
	
	/**
	 * Like Stop, but it calls ReleaseIdleClient between Stop and Cleanup before dropping the
	 * parser.
	 */
	public int StopandRelease() {
		if (StreamParser != null) {
			StreamParser.Stop();
			StreamParser.ReleaseIdleClient();
			StreamParser.Cleanup();
			StreamParser = null;
		}
		return 1;
	}
	
}
