/*
 * Wired network settings: four interface names, each paired with a DHCP flag, then mode, host
 * name, MAC, IP, mask, gateway, two DNS addresses, TCP, HTTP, SSL and UDP ports, transfer plan,
 * bit-rate cap and TCP connection limit.
 */
package com.Player.Source;

public class TNetworkParmInfo {
	public String Interface0;
    public String Interface1;
    public String Interface2;
    public String Interface3;
    public int Dhcpenable0;
    public int Dhcpenable1;
    public int Dhcpenable2;
    public int Dhcpenable3;
    public String mon_mode;
    public String host_name;
    public String mac;
    public String hostIp;
    public String sub_mask;
    public String gate_way;
    public int ssl_port ;
    public String transfe_plan;
    public int tcp_port;
    public int http_port;
    public int use_hs_download;
    public String dnsaddress;
    public String dnsbakaddress;
    public int max_bps;// tcp touch size < hs size
    public int tcp_max_conn;
    public int udp_port;
}
