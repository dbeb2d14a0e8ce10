/*
 * Holds a device's address, port, credentials and channel settings in the same shape as
 * DeviceInfo, but keyed by Address and with MaxChannel held to at most 32. The cap is applied in
 * the field constructors and again in getMC. A larger value stored through setMC or the public
 * field is therefore reduced on the next read.
 */
package com.FentaNor.Device;

import java.util.ArrayList;

public class Record {
	public String Address;
	public String Port;
	public String ShowName;
	public String UserName;
	public String Password;
	public String MaxChannel;
	public String CurrentC = "0";
	private ArrayList<String> channels;

	/**
	 * Same defaults as DeviceInfo: port "0", MaxChannel "4", CurrentC "0", empty strings and a
	 * null channel list.
	 */
	public Record() {
		Address = "";
		Port = "0";
		ShowName = "";
		UserName = "";
		Password = "";
		CurrentC = "0";
		MaxChannel = "4";

	}

	public Record(int id, String Ad, String Pt, String Sn, String Un, String Pw, String Mc, String Cc) {
		Address = Ad;
		Port = Pt;
		ShowName = Sn;
		UserName = Un;
		Password = Pw;
		// Values above 32 are stored as "32", so "64" becomes "32" and "16" stays as it is; Mc
		// must be numeric, or Integer.parseInt throws NumberFormatException.
		if (Integer.parseInt(Mc) > 32) {
			MaxChannel = "32";
		} else {
			MaxChannel = Mc;
		}
		CurrentC = Cc;

	}

	public Record(int id, String Ad, String Pt, String Sn, String Un, String Pw, String Mc, String Cc,
			ArrayList<String> channels) {
		Address = Ad;
		Port = Pt;
		ShowName = Sn;
		UserName = Un;
		Password = Pw;
		if (Integer.parseInt(Mc) > 32) {
			MaxChannel = "32";
		} else {
			MaxChannel = Mc;
		}
		CurrentC = Cc;
		this.channels = channels;
	}

	public String getAd() {
		return Address;
	}

	public void setAd(String Ad) {
		Address = Ad;
	}

	public String getPt() {
		return Port;
	}

	public void setPt(String Pt) {
		Port = Pt;

	}

	public void setSn(String SN) {
		ShowName = SN;
	}

	public String getSn() {
		return ShowName;
	}

	public void SetUn(String UN) {
		this.UserName = UN;
	}

	public String getUn() {
		return UserName;
	}

	public void setPw(String PW) {
		this.Password = PW;
	}

	public String getPw() {
		return Password;
	}

	public void setMC(String MC) {
		this.MaxChannel = MC;
	}

	public String getMC() {
		// Rewrites the field as well as returning it, so after setMC("48") both getMC() and
		// MaxChannel give "32".
		if (Integer.parseInt(MaxChannel) > 32) {
			MaxChannel = "32";
		}
		return MaxChannel;
	}

	public void setCurrentC(String CC) {
		this.CurrentC = CC;
	}

	public String getCurrentC() {
		return CurrentC;
	}

	public ArrayList<String> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}

	public void setChannels(String channel) {
		if (null == channels) {
			channels = new ArrayList<String>();
		}
		this.channels.add(channel);
	}

	@Override
	public String toString() {
		return "Record [Address=" + Address + ", Port=" + Port + ", ShowName=" + ShowName + ", MaxChannel=" + MaxChannel
				+ ", CurrentC=" + CurrentC + ", UserName=" + UserName + ", Password=" + Password + ", channels="
				+ channels + "]";
	}

}
