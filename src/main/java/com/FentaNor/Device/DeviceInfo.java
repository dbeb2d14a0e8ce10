/*
 * Holds one device's connection and display settings as mutable public string fields. These are
 * filled by the constructors, by the per-field setters that ReadXML calls while parsing, or by
 * GetDeviceInfo from a TDeviceInfor. Channel names collect in a list that is created on first use,
 * and the adapters read it to label each channel.
 */
package com.FentaNor.Device;

import com.Player.Source.TDeviceInfor;

import java.util.ArrayList;

public class DeviceInfo {
	public String Series;
	public String Port;
	public String ShowName;
	public String UserName;
	public String Password;
	public String MaxChannel;
	public String CurrentC = "0";
	public boolean isShowDelete = false;
	private ArrayList<String> channels;
	public boolean isNAT;
	public boolean isCustom;

	/**
	 * Defaults are port "0", MaxChannel "4", CurrentC "0" and empty strings for the rest; channels
	 * stays null until a channel is added, and isNAT and isCustom are false.
	 */
	public DeviceInfo() {
		Series = "";
		Port = "0";
		ShowName = "";
		UserName = "";
		Password = "";
		CurrentC = "0";
		MaxChannel = "4";

	}

	public DeviceInfo(int id, String Se, String Pt, String Sn, String Un, String Pw, String Mc, String Cc) {
		Series = Se;
		Port = Pt;
		ShowName = Sn;
		UserName = Un;
		Password = Pw;
		MaxChannel = Mc;
		CurrentC = Cc;

	}

	public DeviceInfo(int id, String Se, String Pt, String Sn, String Un, String Pw, String Mc, String Cc,
			ArrayList<String> channels) {
		Series = Se;
		Port = Pt;
		ShowName = Sn;
		UserName = Un;
		Password = Pw;
		MaxChannel = Mc;
		CurrentC = Cc;
		this.channels = channels;
	}

	/**
	 * Copies only the alias, series, user name and password; Port, MaxChannel and CurrentC keep
	 * the no-argument defaults "0", "4" and "0".
	 */
	public static DeviceInfo GetDeviceInfo(TDeviceInfor mDeviceInfor, boolean isNat) {
		DeviceInfo di = new DeviceInfo();
		di.ShowName = mDeviceInfor.DeviceAlias;
		di.Series = mDeviceInfor.DeviceSeries;
		di.UserName = mDeviceInfor.UserName;
		di.Password = mDeviceInfor.Password;
		di.isNAT = isNat;
		di.isCustom = false;
		return di;
	}

	public String getSe() {
		return Series;
	}

	public void setSe(String Ad) {
		Series = Ad;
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

	/**
	 * Appends one name and creates the list on first use, so a parser can add channels in document
	 * order without checking for null first.
	 */
	public void setChannels(String channel) {
		if (null == channels) {
			channels = new ArrayList<String>();
		}
		this.channels.add(channel);
	}

	/**
	 * The text labels Series as Address.
	 */
	@Override
	public String toString() {
		return "Record [Address=" + Series + ", Port=" + Port + ", ShowName=" + ShowName + ", MaxChannel=" + MaxChannel
				+ ", CurrentC=" + CurrentC + ", UserName=" + UserName + ", Password=" + Password + ", channels="
				+ channels + "]";
	}

}
