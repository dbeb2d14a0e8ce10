/*
 * Searches a device's recorded video files, using a fresh AllStreamParser for each search.
 * InitParam stores the connection settings. StartSearch discards any previous parser, prepares a
 * new one, waits half a second and requests files within a time range. GetNextVideoFile then
 * returns the found files one per call until StopSearch clears the parser.
 */
package com.Player.Core;

import android.content.Context;
import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.stream.AllStreamParser;

public class SearchVideoFileCore {
	
	public int checkconnection = 0;
	public Thread dataRecivethread = null;
	/**
	 * This class never changes it, so Prepare gets channel 0 unless a caller sets it; the searched
	 * channel is passed separately to SearchVideoFile.
	 */
	public int CurChanelIndex = 0;
	private AllStreamParser StreamParser = null;
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	int StreamParserType = 0;
	public String CompanyIdentity = "";
	public String imsi = "";
	public Context mContext;
	
	public SearchVideoFileCore(Context tempmContext,int tempStreamParserType) {
		
		mContext = tempmContext;
		StreamParserType = tempStreamParserType;
		
		CompanyIdentity = mContext.getPackageName();
	}
	
	public void InitParam(String tempAdrress, int tempPort,
			String tempUsername, String tempPassword) {
		Address = tempAdrress;
		Port = tempPort;
		Username = tempUsername;
		Password = tempPassword;

		Address = Address.replaceAll("http://", "");
		
		Log.e("Address is:", Address);
	}
	
	/**
	 * Returns -1 for a failed Prepare, a negative search result or any exception, and 0 when the
	 * search finds nothing. Otherwise it returns the positive result unchanged; a search result of
	 * 5, for example, returns 5.
	 */
	public int StartSearch(Date_Time Starttime,Date_Time Endtime,int Channel,int FileType) 
	{
		try{
			
			int result = -1;

			StopSearch(); //先停掉上一次搜索的连接
			StreamParser = new AllStreamParser(StreamParserType);
			if (StreamParser == null)
				return -1;

			Log.d("TCP", "connecting......");
			CompanyIdentity = mContext.getPackageName();
			StreamParser.SetPackageName(CompanyIdentity);
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			Log.d("channel", "选择的信道~~~  "+CurChanelIndex);
			int ret = StreamParser.Prepare(Address, Port, Username, Password,
					CurChanelIndex, 1, imsi);
			Log.d("ret", "~~~ "+ret);
			if (ret <= 0) {
				Log.d("搜索录像", "搜索失败!");
				return -1;
			}
			// The half-second pause sits between a successful Prepare and the search request.
			Thread.sleep(500);

			result = StreamParser.SearchVideoFile(Starttime,Endtime,Channel,FileType);

			if (result <= 0) {
				Log.d("搜索录像", "搜索失败!");
				if (result < 0) {
					return -1;
				} else
					return 0;

			} else
				return result;
		}catch (Exception e) {
			return -1;
		}
	}
	
	public TVideoFile GetNextVideoFile() {
		if (StreamParser != null) {
			return StreamParser.GetOneVideoFile();
		} else
			return null;

	}
	
	/**
	 * Returns 1 whether or not a search was running.
	 */
	public int StopSearch() {
		if (StreamParser != null) {
			StreamParser.Stop();
			StreamParser.Cleanup();
			StreamParser = null;
		}
		return 1;
	}
}
