/*
 * Mail alarm settings with integer flags for enable, SSL and anonymity, a server name and port,
 * login, sender, five recipients, a subject and two schedule strings.
 */
package com.Player.Source;

public class TNetEMailInfo {
	public int enable;
	public int use_ssl;
	public int anonymity;
	public int port;
	public String mailservername;
	public String username;
	public String password;
	public String sendermail;
	public String receivermail;
	public String tittle;
	
	public String receivermail_1;
	public String receivermail_2;
	public String receivermail_3;
	public String receivermail_4;
	
	public String schedule_time1;
	public String schedule_time2;	
}
