/*
 * Simple holder for a user name, a device serial number, a remote IP or domain, and an isAdd flag,
 * with plain getters and setters; the public fields can also be set directly, bypassing the
 * setters.
 */
package com.FentaNor;

public class BeasSearch {

	public boolean isAdd;
	
	public String UserName;//用户名
	public String DeviceSeries;//设备序列号
	public String DeviceRemoteIP;//设备的IP或者域名

	public String getDeviceSeries() {
		return DeviceSeries;
	}
	/**
	 * 设置设备序列号
	 * @param deviceSeries 设备序列号
	 */
	public void setDeviceSeries(String deviceSeries) {
		this.DeviceSeries = deviceSeries;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getDeviceRemoteIP() {
		return DeviceRemoteIP;
	}
	public void setDeviceRemoteIP(String deviceRemoteIP) {
		DeviceRemoteIP = deviceRemoteIP;
	}
}
