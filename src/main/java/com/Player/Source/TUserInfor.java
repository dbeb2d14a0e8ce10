/*
 * User account record with name, password, phone, mail, factory, type and two integer parameters.
 */
package com.Player.Source;

public final class TUserInfor {
	public String UserName;
	public String Password;
	public String Phone;
	public String Mail;
	public String Factory;
	public int Type;
	public int nParam1;
	public int nParam2;
}
