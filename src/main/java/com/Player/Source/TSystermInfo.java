/*
 * Device summary with the counts of each channel kind, serial number, run time, status code,
 * software, hardware and encryption versions, build time and NAT status.
 */
package com.Player.Source;

public class TSystermInfo {
	public int VideoInCh;
	public int AudioInCh;
	public int AlarmInCh;
	public int AlarmOutCh;
	public int TalkInCh;
	public int TalkOutCh;
	public int VideoOutCh;
	public int ExtraCh;
	public String SerialNo;
	public String DeviceRunTime;
	public String StatusCode;
	public String SoftWareVersion;
	public String BuildTime;
	public String HardWareVersion;
	public String EncryptVersion;
	public int NatStatus;
}
