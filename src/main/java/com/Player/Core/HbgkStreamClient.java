/*
 * Fronts one lazily created HBGK-type stream parser for device lists, adding devices and URL
 * handling. Every method builds the parser on first use and then forwards to it, so all calls
 * share its state. A list fetch through GetStreamServerList, GetYidianTongList or GetCurDevList
 * fills the list that GetNextDevice then reads one entry per call. The parser is never stopped or
 * released here.
 */
package com.Player.Core;

import android.util.Log;

import com.Player.Source.AllSource;
import com.Player.Source.TDeviceInfor_HBGK;
import com.Player.Source.TParserurl_HBGK;
import com.stream.AllStreamParser;

public class HbgkStreamClient 
{

	private AllStreamParser StreamParser = null;
	
	/**
	 * Same as GetCurDevList with UseSysServer fixed at 1.
	 */
	public int GetStreamServerList(String ServerAddress,int ServerPort,String userName,String pwd)
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);

		if (StreamParser == null) {
			Log.d("获取汉邦流媒体列表", "获取汉邦流媒体列表失败!");
			return -1;
		} else {

			Log.d("TCP", "connecting......");

			return StreamParser.GetCurDevList(ServerAddress,ServerPort,userName,pwd,1);
			
			
		}
		
	}
	
	/**
	 * Forwards an empty address, port 0 and UseSysServer 0 with the account. For example, ("u",
	 * "p") becomes GetCurDevList("", 0, "u", "p", 0).
	 */
	public int GetYidianTongList(String userName,String pwd)
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);

		if (StreamParser == null) {
			Log.d("获取汉邦一点通列表", "获取汉邦一点通列表失败!");
			return -1;
		} else {

			Log.d("TCP", "connecting......");

			return StreamParser.GetCurDevList("",0,userName,pwd,0);
			
			
		}
		
	}
	
	public int GetCurDevList(String ServerAddress,int ServerPort,String userName,String pwd,int UseSysServer)
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);

		if (StreamParser == null) {
			Log.d("获取汉邦列表", "获取汉邦列表失败!");
			return -1;
		} else {

			Log.d("TCP", "connecting......");

			return StreamParser.GetCurDevList(ServerAddress,ServerPort,userName,pwd,UseSysServer);
			
			
		}
		
	}
	
	/**
	 * Unlike the read methods of the other clients, this one may build the parser itself. Calling
	 * it before any list fetch therefore reaches a parser that has fetched nothing.
	 */
	public TDeviceInfor_HBGK GetNextDevice(int utf8orgbk) 
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);
		if (StreamParser != null) 
		{
			return StreamParser.GetNextStreamDev(utf8orgbk);
		} 
		else
			return null;

	}
	
	/**
	 * Returns -1 only when no parser could be obtained; otherwise it passes the parser's own
	 * result through.
	 */
	public int  AddDevToServer(TDeviceInfor_HBGK TempTDeviceInfor_HBGK, String ServerAddress,int ServerPort,int utf8orgbk)
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);
		
		if (StreamParser != null) 
		{
			return StreamParser.AddDevToServer(TempTDeviceInfor_HBGK,ServerAddress,ServerPort,utf8orgbk);
		} 
		else
			return -1;
		
	}
	
	public TParserurl_HBGK GetDealWithURL(String strurl,int utf8orgbk)
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);
		
		if (StreamParser != null) 
		{
			return StreamParser.GetDealWithURL(strurl,utf8orgbk);
		} 
		else
			return null;
	}
	
	public TDeviceInfor_HBGK GetVVGNChannelNum(String struser,int utf8orgbk)
	{
		if (StreamParser == null)
			StreamParser = new AllStreamParser(AllSource.HBGK);
		
		if (StreamParser != null) 
		{
			return StreamParser.GetVVGNChannelNum(struser,utf8orgbk);
		} 
		else
			return null;
	}
	
}
