// Part of the stand-in for the DVRs (see StandIn.java): one recorder's remote settings,
// the structs its settings calls (com.Player.Core.DvrSettingCore) read and write.
// They start from plain defaults derived from the DVR's entry in the stand-in file.
package standin;

import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TStorageSnapItemInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TSystermInfo;
import com.Player.Source.TWifiParmInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

public class DvrSettings {
	//width and height of the video size codes 1..11 (QCIF QVGA CIF HD1 D1 720p 1080p 960H Q960H QQ960H VGA)
	static final int[][] Sizes = { { 176, 144 }, { 320, 240 }, { 352, 288 }, { 704, 288 }, { 704, 576 }, { 1280, 720 },
			{ 1920, 1080 }, { 960, 576 }, { 480, 288 }, { 240, 144 }, { 640, 480 } };

	final Dvr Dvr;
	TNetworkParmInfo Network;
	TWifiParmInfo Wifi;
	TWifiParmInfo[] WifiSeen;			//the Wi-Fi networks the DVR sees
	TDvrInfoSetting[] Encoder;			//per channel
	TSystemTime Time;
	TSDCardStorageInfo SDCard = new TSDCardStorageInfo();
	TSystermInfo SystemInfo = new TSystermInfo();
	TAlarmSetInfo[][] Alarm;			//[type - 1][channel]: 1 motion 2 cover 3 loss 4 input 5 output
	TNetEMailInfo EMail;
	TStorageSnapInfo[] Snap, Record;	//per channel

	DvrSettings(Dvr dvr) {
		Dvr = dvr;
		boolean p2p = !dvr.Address.contains(".");
		WifiSeen = new TWifiParmInfo[] { Wifi(dvr.Name + "-WiFi", "WPA2PSK", "AES", "90"), Wifi(dvr.Name + "-Guest", "OPEN", "NONE", "40") };
		SDCard.space1 = dvr.Channels * 8192;		//MB
		SDCard.remain_space1 = SDCard.space1 / 2;
		SystemInfo.VideoInCh = SystemInfo.AudioInCh = SystemInfo.AlarmInCh = dvr.Channels;
		SystemInfo.AlarmOutCh = 1;
		SystemInfo.SerialNo = p2p ? dvr.Address : "DVR-" + dvr.Name;
		SystemInfo.SoftWareVersion = "1.0.0";
		SystemInfo.HardWareVersion = "1.0";
		SystemInfo.BuildTime = "2014-01-01";
		SystemInfo.StatusCode = "0";
		SystemInfo.NatStatus = p2p ? 1 : 0;
		Defaults();
	}

	//the configuration as it leaves the factory (SetDefaultConfig)
	void Defaults() {
		Network = new TNetworkParmInfo();
		Network.hostIp = Dvr.Address.contains(".") ? Dvr.Address : "192.168.1.10";
		Network.sub_mask = "255.255.255.0";
		Network.gate_way = Network.dnsaddress = Network.hostIp.substring(0, Network.hostIp.lastIndexOf('.')) + ".1";
		Network.host_name = Dvr.Name;
		Network.tcp_port = Dvr.Port;
		Network.http_port = 80;
		Wifi = Wifi("", "OPEN", "NONE", "");
		Wifi.Keys = Wifi.HostIp = Wifi.Submask = Wifi.GateWay = "";
		Wifi.Dhcpenable2 = 1;
		Encoder = new TDvrInfoSetting[Dvr.Channels];
		Alarm = new TAlarmSetInfo[5][Dvr.Channels];
		Snap = new TStorageSnapInfo[Dvr.Channels];
		Record = new TStorageSnapInfo[Dvr.Channels];
		for (int ch = 0; ch < Dvr.Channels; ch++) {
			TDvrInfoSetting e = Encoder[ch] = new TDvrInfoSetting();
			e.ChanelId = ch;
			e.ChannelName = "CH" + (ch + 1);
			e.RVideoSize = 5;	//D1 main stream, CIF extra stream
			e.RVideoQuality = 4;
			e.RVideoFrameRate = 25;
			e.RVideoBitRate = Rates(5, 25)[2];
			e.RIframeGOP = 50;
			e.LVideoSize = 3;
			e.LVideoQuality = 3;
			e.LVideoFrameRate = 15;
			e.LBitrateType = 1;
			e.LVideoBitRate = Rates(3, 15)[2];
			e.LIframeGOP = 30;
			for (int size : new int[] { 1, 3, 4, 5 })
				e.RSupportVideoSize[size - 1] = 1;
			e.LSupportVideoSize[0] = e.LSupportVideoSize[2] = 1;
			Arrays.fill(e.RSupportVideoQuality, (byte) 1);
			Arrays.fill(e.LSupportVideoQuality, (byte) 1);
			Arrays.fill(e.SupportAlarm, (byte) 1);
			for (int type = 0; type < 5; type++) {
				Alarm[type][ch] = new TAlarmSetInfo();
				Alarm[type][ch].level = 3;
			}
			Snap[ch] = Schedule();
			Record[ch] = Schedule();
		}
		Calendar now = Calendar.getInstance();
		Time = new TSystemTime();
		Time.year = now.get(Calendar.YEAR);
		Time.month = now.get(Calendar.MONTH) + 1;
		Time.day = now.get(Calendar.DAY_OF_MONTH);
		Time.hour = now.get(Calendar.HOUR_OF_DAY);
		Time.minute = now.get(Calendar.MINUTE);
		Time.second = now.get(Calendar.SECOND);
		Time.time_format = Time.data_format = Time.date_separator = 1;
		EMail = new TNetEMailInfo();
		EMail.port = 25;
		EMail.mailservername = EMail.username = EMail.password = EMail.sendermail = EMail.schedule_time1 = EMail.schedule_time2 = "";
		EMail.receivermail = EMail.receivermail_1 = EMail.receivermail_2 = EMail.receivermail_3 = EMail.receivermail_4 = "";
		EMail.tittle = Dvr.Name;
		SDCard.Record_Overwrite = 1;
	}

	static TWifiParmInfo Wifi(String ssid, String auth, String encryType, String rssi) {
		TWifiParmInfo w = new TWifiParmInfo();
		w.SSID = ssid;
		w.Auth = auth;
		w.EncryType = encryType;
		w.RSSI = rssi;
		return w;
	}

	//mode 0 (by schedule; 1 always, 2 off), 5 s ahead, 60 min files; each day's first period is the whole day
	static TStorageSnapInfo Schedule() {
		TStorageSnapInfo s = new TStorageSnapInfo();
		s.recordmode = s.snapmode = 0;
		s.prerecord = s.presnap = 5;
		s.recordtime = 60;
		for (int day = 0; day < 7; day++) {
			for (int i = 0; i < 4; i++) {
				TStorageSnapItemInfo item = s.m_StorageSnapItem[day][i] = new TStorageSnapItemInfo();
				item.starttime = "00:00:00";
				item.endtime = i == 0 ? "24:00:00" : "00:00:00";
				item.bnormal = item.bdetech = item.balarm = i == 0 ? 1 : 0;
			}
		}
		return s;
	}

	//the bitrates (kbps) offered for a video size code and frame rate: a quarter to twice about 0.1 bit a pixel
	static int[] Rates(int size, int fps) {
		int base = Sizes[size - 1][0] * Sizes[size - 1][1] / 1000 * fps / 10;
		return new int[] { base / 4, base / 2, base, base * 2 };
	}

	//copies every public field (arrays and nested structs deeply) of one struct into another
	static <T> T Copy(Object from, T to) {
		try {
			for (Field f : from.getClass().getFields())
				f.set(to, Value(f.get(from)));
			return to;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object Value(Object v) throws ReflectiveOperationException {
		if (v == null || v instanceof String || v instanceof Number)
			return v;
		if (v.getClass().isArray()) {
			Object a = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
			for (int i = 0; i < Array.getLength(v); i++)
				Array.set(a, i, Value(Array.get(v, i)));
			return a;
		}
		return Copy(v, v.getClass().getDeclaredConstructor().newInstance());
	}
}
