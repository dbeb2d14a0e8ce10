/*
 * Holds app-wide state in static fields: parser type codes, XML file names, connection and login
 * values, device lists, play history and the shared DvrSettingCore used by the settings screens.
 * InitAppData should run at start with a Context. It turns the config, device and history file
 * names into paths under the app's data directory, replaces the device lists with empty ones and
 * reads the version name. UserDeviceList and ServerDeviceList start null, so code that indexes
 * them must run after InitAppData.
 */
package com.FentaNor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.Record;
import com.Player.Core.DvrSettingCore;
import com.Player.Source.TStorageSnapItemInfo;

import java.util.ArrayList;

public class StreamData  {

	/**
	 * Parser type codes. HZXMNAT is 11 and the two OWSPOLD codes are 100 and 101, so the values do
	 * not form a continuous range.
	 */
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	public static final int HZDH = 7;
	public static final int HZZL = 8;
	public static final int HKSTREAM = 9;
	public static final int RTSP = 10;
	public static final int OWSPOLD = 100;
	public static final int OWSPOLDVOD = 101;
	public static final int HZXMNAT = 11;
	
	public final static String STR_STATUS_READY = "Ready";
	public static Context mContext;
	public static String ConfigXmlname_1 =   "ConfigXml.xml";
	public static String RecordXmlname_1 =   "History.xml";
	public static String FavoriteXmlname_1 =	"Favorite.xml";
	public static String PlaybacksXmlname_1 = "Playbacks.xml";
	public static String LocalConfigXmlname_1 = "LocalConfig.xml";
	public static String ConfigXmlname = ConfigXmlname_1;
	public static String DeviceXmlname = RecordXmlname_1;
	public static String FavoriteXmlname =	FavoriteXmlname_1;
	public static String HistoryXmlname = PlaybacksXmlname_1;
	public static String LocalConfigXmlname = LocalConfigXmlname_1;
	public static String versionName = "0.0.0";
	public static String ALBUM_PATH = "//sdcard//snapshot//";
	public static String ADDRESS = "";
	public static String PORT = "0";
	public static boolean ISNAT = false;
	public static String MaxChannel = "16";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	public static int ptzStep = 5;
	
	public static ArrayList<String> CurrentMaxChannels = new ArrayList<String>();		//APP支持的子通道
	public static int CurrentChannel = 0;												//APP当前选择的子通道
	/**
	 * LocalSettings creates this when a device menu opens and stops and clears it when the menu
	 * closes. Null means no settings session is active.
	 */
	public static DvrSettingCore mDvrSettingCore = null;		// DvrSettingCore
	/**
	 * Fixed 7-by-4 grid whose cells start out null.
	 */
	public static TStorageSnapItemInfo[][] m_StorageSnapItem = new TStorageSnapItemInfo[7][4];		// 抓拍设置信息
	
	public static String STR_URL = "";
	
	public static void InitAppData(Context c)
	{
		// For package a.b, ConfigXmlname becomes //data//data//a.b//ConfigXml.xml. FavoriteXmlname
		// and LocalConfigXmlname are not rewritten and keep their bare file names.
		ConfigXmlname =  "//data//data//"+c.getPackageName()+"//"+ConfigXmlname_1;
		DeviceXmlname = "//data//data//"+c.getPackageName()+"//"+RecordXmlname_1;
		HistoryXmlname = "//data//data//"+c.getPackageName()+"//"+PlaybacksXmlname_1;
		
		// Calling this again drops every device already loaded into these lists.
		StreamData.DeviceList = new ArrayList<DeviceInfo>();
		StreamData.UserDeviceList = new ArrayList<DeviceInfo>();
		StreamData.ServerDeviceList = new ArrayList<DeviceInfo>();
		// The 4 is only an initial capacity, and the list itself does not limit its size to four
		// entries.
		StreamData.PlayHistory = new ArrayList<DeviceInfo>(4);
		StreamData.IsRfreshDeviceList = false;
				
		try {
			// If the package lookup fails, versionName keeps its previous value, which is "0.0.0"
			// on first start.
			PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			StreamData.versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}		
	}
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>();
	public static ArrayList<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();			//设备列表,临时的数据
	public static ArrayList<DeviceInfo> UserDeviceList;											//设备列表,用户的数据
	public static ArrayList<DeviceInfo> ServerDeviceList;		// 服务器端发回的设备列表
	public static ArrayList<BeasSearch> searchlist = new ArrayList<BeasSearch>();
	public static ArrayList<DeviceInfo> PlayHistory = new ArrayList<DeviceInfo>(4);		//最近四个播放设备的历史记录

	public static boolean IsRfreshDeviceList = false;							//重新获取服务器端的设备列表
	
	public static int StreamParserType = HZXM;
	public static int MediaStreamType = 1;		// 1:main stream 2:extra stream
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();		//vod播放命令时的前端参数
	public static int getChannel=-1;
}
