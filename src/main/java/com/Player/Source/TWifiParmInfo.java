/*
 * Wi-Fi settings: four interface names with DHCP flags, gateway, mask, network type, SSID,
 * authentication, encryption and keys, signal strength, enable flag and host IP. Field channel has
 * package access, unlike the others.
 */
package com.Player.Source;

public class TWifiParmInfo {
	public String Interface0;
    public String Interface1;
    public String Interface2;
    public String Interface3;
    public String GateWay;
    public String Submask;
    public String NetType;
    public String SSID;
    public String Auth;
    public String EncryType;
    public int KeyType;
    public String Keys;
    public String RSSI;
    public int Dhcpenable0;
    public int Dhcpenable1;
    public int Dhcpenable2;
    public int Dhcpenable3;
    int channel;
    public int enable;
    public String HostIp;
}
