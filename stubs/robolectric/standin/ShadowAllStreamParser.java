// Part of the stand-in for the DVRs (see StandIn.java): Robolectric shadow of the natives
// of com.stream.AllStreamParser (the maker's libAllStreamParser). Each handle is one
// connection to a stand-in DVR; every call answers from that DVR's state.
package standin;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TSystermInfo;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiParmInfo;
import com.stream.AllStreamParser;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.function.Function;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AllStreamParser.class, isInAndroidSdk = false)
public class ShadowAllStreamParser {

	//one connection: what Prepare was given, and the state GetStatus reports
	public static class Session {
		public int Type;
		public Dvr Dvr;
		public int Channel;
		public int StreamType;
		public int Status = 0;		//AllSource's codes: 4 connecting, 5 connected, 1 playing, 2 stopped, 3 connect failed, -1 wrong password, -9 connection lost
		public Stream Stream;		//what Play or PlayVideoFile started
		public boolean Talking;
	}

	static final Map<Long, Session> Sessions = new HashMap<Long, Session>();
	static long NextHandle = 1;

	static synchronized Session Get(long handle) {
		return Sessions.get(handle);
	}

	//the DVR a handle is connected to and logged in on, or null
	static Dvr LoggedIn(long handle) {
		Session s = Get(handle);
		return s != null && (s.Status > 0 && s.Status != 3 || s.Status == -13) && s.Dvr != null ? s.Dvr : null;
	}

	@Implementation
	protected static synchronized long Initialize(int StreamParserType) {
		Session s = new Session();
		s.Type = StreamParserType;
		Sessions.put(NextHandle, s);
		return NextHandle++;
	}

	@Implementation
	protected static synchronized void Destroy(long handle) {
		Sessions.remove(handle);
	}

	@Implementation
	protected static void ReleaseClient() {
	}

	//connects and logs in: > 0 when the DVR is there and takes the user and password
	@Implementation
	protected static int Prepare(long handle, String serverip, int port, String username, String password, int channelID, int StreamType, String imsi) {
		Session s = Get(handle);
		if (s == null)
			return -1;
		s.Dvr = StandIn.Find(serverip);
		s.Channel = channelID;
		s.StreamType = StreamType;
		if (s.Dvr == null) {
			s.Status = 3;
			return -1;
		}
		if (!s.Dvr.CheckLogin(username, password)) {
			s.Status = -1;
			return -1;
		}
		if (channelID >= s.Dvr.Channels) {
			s.Status = -13;		//no such channel
			return -1;
		}
		s.Status = 5;
		return 1;
	}

	@Implementation
	protected static int GetStatus(long handle) {
		Session s = Get(handle);
		return s == null ? 0 : s.Status;
	}

	@Implementation
	protected static int GetLoginStatus(long handle) {
		return GetStatus(handle);
	}

	@Implementation
	protected static int GetChannelNum(long handle) {
		Dvr d = LoggedIn(handle);
		return d == null ? 0 : d.Channels;
	}

	// ---- live view and playback, PTZ, alarms and talk (PlayerCore through AllSource) ----

	@Implementation
	protected static int Play(long handle) {
		Session s = Get(handle);
		if (LoggedIn(handle) == null || s.Status == -13)
			return -1;
		s.Stream = new Stream(s.Channel, null);
		return 1;
	}

	//plays the record file of that name from its start; -15 (file over) if there is none
	@Implementation
	protected static int PlayVideoFile(long handle, TVideoFile file) {
		Session s = Get(handle);
		Dvr d = LoggedIn(handle);
		if (d == null || s.Status == -13)
			return -1;
		for (Dvr.RecordFile r : d.Files) {
			if (r.Name.equals(file.FileName)) {
				s.Stream = new Stream(r.Channel, r);
				return 1;
			}
		}
		s.Status = -15;
		return -1;
	}

	@Implementation
	protected static TSourceFrame GetOneFrame(long handle, ByteBuffer pOutBuffer, TSourceFrame frame) {
		Session s = Get(handle);
		if (s == null || s.Stream == null || s.Status == 2)
			return null;
		if (s.Status == -9 || !StandIn.Dvrs.contains(s.Dvr)) {	//the DVR left the network: the connection is lost for good
			s.Status = -9;
			return null;
		}
		if (s.Stream.Ended()) {
			s.Status = -15;
			return null;
		}
		frame = s.Stream.NextFrame(pOutBuffer, frame);
		if (frame != null)
			s.Status = 1;
		return frame;
	}

	@Implementation
	protected static TSourceFrame GetOneAudioFrame(long handle, ByteBuffer pOutBuffer, TSourceFrame frame) {
		Session s = Get(handle);
		return s == null || s.Stream == null || s.Status != 1 ? null : s.Stream.NextAudioFrame(pOutBuffer, frame);
	}

	@Implementation
	protected static int Pause(long handle) {
		Session s = Get(handle);
		if (s == null || s.Stream == null)
			return -1;
		s.Stream.Pause();
		return 1;
	}

	@Implementation
	protected static int Resume(long handle) {
		Session s = Get(handle);
		if (s == null || s.Stream == null)
			return -1;
		s.Stream.Resume();
		return 1;
	}

	@Implementation
	protected static int Seek(long handle, Date_Time time) {
		Session s = Get(handle);
		if (s == null || s.Stream == null)
			return -1;
		s.Stream.Seek(time.hour * 3600 + time.minute * 60 + time.second);
		return 1;
	}

	@Implementation
	protected static void SetPtzCmdEx(long handle, int PtzCmd, int PtzData, int ChannelID) {
		Dvr d = LoggedIn(handle);
		if (d != null)
			d.LastPtz = new int[] {PtzCmd, PtzData, ChannelID};
	}

	//the DVR's next queued alarm, stamped now, or null
	@Implementation
	protected static TAlarmFrame GetOneAlarm(long handle, TAlarmFrame alarm) {
		Dvr d = LoggedIn(handle);
		if (d == null)
			return null;
		int[] a;
		synchronized (d) {
			a = d.Alarms.poll();
		}
		if (a == null)
			return null;
		Calendar now = Calendar.getInstance();
		alarm.Channel = a[0];
		alarm.nAlarmType = a[1];
		alarm.year = now.get(Calendar.YEAR);
		alarm.month = now.get(Calendar.MONTH) + 1;
		alarm.day = now.get(Calendar.DAY_OF_MONTH);
		alarm.minute = (byte) now.get(Calendar.MINUTE);
		alarm.second = (byte) now.get(Calendar.SECOND);
		return alarm;
	}

	@Implementation
	protected static int StartPPtTalk(long handle) {
		Session s = Get(handle);
		if (LoggedIn(handle) == null)
			return -1;
		s.Talking = true;
		return 1;
	}

	@Implementation
	protected static int StopPPtTalk(long handle) {
		Session s = Get(handle);
		if (s != null)
			s.Talking = false;
		return 1;
	}

	@Implementation
	protected static int GetPPTStatus(long handle) {
		Session s = Get(handle);
		return s != null && s.Talking ? 1 : 0;
	}

	//talk audio the DVR receives
	@Implementation
	protected static int SendPPTAudio(long handle, byte[] pInBuffer, int length, int isEncode) {
		Session s = Get(handle);
		if (s == null || !s.Talking)
			return 0;
		synchronized (s.Dvr) {
			s.Dvr.TalkBytes += length;
		}
		return length;
	}

	@Implementation
	protected static void Stop(long handle) {
		Session s = Get(handle);
		if (s != null && s.Status > 0)
			s.Status = 2;
	}

	//---- record search (VideoSearch): the DVR's files of that channel and type (3: all types) within the time range
	static final Map<Long, LinkedList<Dvr.RecordFile>> Found = new HashMap<Long, LinkedList<Dvr.RecordFile>>();	//per handle: the files GetOneVideoFile still gives

	@Implementation
	protected static synchronized int SearchVideoFile(long handle, Date_Time StartTime, Date_Time EndTime, int Channel, int FileType) {
		Dvr d = LoggedIn(handle);
		if (d == null)
			return -1;
		LinkedList<Dvr.RecordFile> found = new LinkedList<Dvr.RecordFile>();
		for (Dvr.RecordFile r : d.Files) {
			long day = LocalDate.of(r.Year, r.Month, r.Day).toEpochDay() * 86400;
			if (r.Channel == Channel && (FileType == 3 || r.Type == FileType) && day + r.Start < Seconds(EndTime) && day + r.End > Seconds(StartTime))
				found.add(r);
		}
		Found.put(handle, found);
		return found.size();
	}

	static long Seconds(Date_Time t) {
		return LocalDate.of(t.year, t.month, t.day).toEpochDay() * 86400 + t.hour * 3600 + t.minute * 60 + t.second;
	}

	//the next file found, or null; its size is the bytes its playback hands out
	@Implementation
	protected static synchronized TVideoFile GetOneVideoFile(long handle, TVideoFile file) {
		LinkedList<Dvr.RecordFile> found = Found.get(handle);
		Dvr.RecordFile r = found == null ? null : found.poll();
		if (r == null)
			return null;
		int gop = 0;
		for (int k = 0; k < Video.FPS; k++)
			gop += Video.Frame(r.Channel, k).length;
		file.Channel = (short) r.Channel;
		file.nFileSize = (r.End - r.Start) * gop;
		file.nFileType = (short) r.Type;
		file.FileName = r.Name;
		file.syear = file.eyear = (short) r.Year;
		file.smonth = file.emonth = (short) r.Month;
		file.sday = file.eday = (byte) r.Day;
		file.shour = (byte) (r.Start / 3600);
		file.sminute = (byte) (r.Start / 60 % 60);
		file.ssecond = (byte) (r.Start % 60);
		file.ehour = (byte) (r.End / 3600);
		file.eminute = (byte) (r.End / 60 % 60);
		file.esecond = (byte) (r.End % 60);
		return file;
	}

	//---- settings
	static final Map<Long, Integer> WifiNext = new HashMap<Long, Integer>();	//per handle: the next network GetNextWifi gives

	//the settings of the DVR a handle is logged in on, or null
	static synchronized DvrSettings Settings(long handle) {
		Dvr d = LoggedIn(handle);
		if (d != null && d.Settings == null)
			d.Settings = new DvrSettings(d);
		return d == null ? null : d.Settings;
	}

	//fills info from the struct state picks out (null: not logged in, or no such channel or type)
	static <T> T Read(long handle, T info, Function<DvrSettings, Object> state) {
		DvrSettings s = Settings(handle);
		if (s == null)
			return null;
		synchronized (s) {
			try {
				return DvrSettings.Copy(state.apply(s), info);
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}
	}

	//stores info into the struct state picks out: 1, or -1 as Read fails
	static int Write(long handle, Object info, Function<DvrSettings, Object> state) {
		DvrSettings s = Settings(handle);
		if (s == null || info == null)
			return -1;
		synchronized (s) {
			try {
				DvrSettings.Copy(info, state.apply(s));
				return 1;
			} catch (ArrayIndexOutOfBoundsException e) {
				return -1;
			}
		}
	}

	@Implementation
	protected static int RebootDevice(long handle) {
		return Settings(handle) == null ? -1 : 1;
	}

	@Implementation
	protected static TNetworkParmInfo GetNetworkParmInfo(long handle, TNetworkParmInfo info) {
		return Read(handle, info, s -> s.Network);
	}

	@Implementation
	protected static int SetNetworkParmInfo(long handle, TNetworkParmInfo info) {
		return Write(handle, info, s -> s.Network);
	}

	@Implementation
	protected static TWifiParmInfo GetDefaultWifi(long handle, TWifiParmInfo info) {
		return Read(handle, info, s -> s.Wifi);
	}

	@Implementation
	protected static int SetDefaultWifi(long handle, TWifiParmInfo info) {
		return Write(handle, info, s -> s.Wifi);
	}

	//scans: the count of networks seen; GetNextWifi then gives them one by one
	@Implementation
	protected static synchronized int GetSearchWifiList(long handle) {
		DvrSettings s = Settings(handle);
		if (s == null)
			return -1;
		WifiNext.put(handle, 0);
		return s.WifiSeen.length;
	}

	@Implementation
	protected static synchronized TWifiParmInfo GetNextWifi(long handle, TWifiParmInfo info) {
		Integer next = WifiNext.get(handle);
		if (next == null)
			return null;
		WifiNext.put(handle, next + 1);
		return Read(handle, info, s -> s.WifiSeen[next]);
	}

	//the channel's encoder settings (the stand-in answers every SettingType)
	@Implementation
	protected static TDvrInfoSetting[] GetDvrSettingEx(long handle, int Channel, int SettingType) {
		TDvrInfoSetting info = Read(handle, new TDvrInfoSetting(), s -> s.Encoder[Channel]);
		return info == null ? null : new TDvrInfoSetting[] { info };
	}

	@Implementation
	protected static int SetDvrSetting(long handle, TDvrInfoSetting info) {
		return Write(handle, info, s -> s.Encoder[info.ChanelId]);
	}

	//the bitrates offered, "a,b,c" kbps (the stand-in's follow size and frame rate only)
	@Implementation
	protected static String GetStreamValue(long handle, int VideoSize, int FrameRate, int IframeGOP, int Videoporn) {
		if (Settings(handle) == null || VideoSize < 1 || VideoSize > DvrSettings.Sizes.length)
			return null;
		StringBuilder rates = new StringBuilder();
		for (int rate : DvrSettings.Rates(VideoSize, FrameRate))
			rates.append(rates.length() > 0 ? "," : "").append(rate);
		return rates.toString();
	}

	@Implementation
	protected static TSystemTime GetSystemTimeInfo(long handle, TSystemTime info) {
		return Read(handle, info, s -> s.Time);
	}

	@Implementation
	protected static int SetSystemTimeInfo(long handle, TSystemTime info) {
		return Write(handle, info, s -> s.Time);
	}

	@Implementation
	protected static TSDCardStorageInfo GetSDCardStorageInfo(long handle, TSDCardStorageInfo info) {
		return Read(handle, info, s -> s.SDCard);
	}

	//only the overwrite choice is a setting; the space is the card's
	@Implementation
	protected static int SetSDCardStorageInfo(long handle, TSDCardStorageInfo info) {
		DvrSettings s = Settings(handle);
		if (s == null)
			return -1;
		s.SDCard.Record_Overwrite = info.Record_Overwrite;
		return 1;
	}

	@Implementation
	protected static int ClearAllSDCard(long handle) {
		DvrSettings s = Settings(handle);
		if (s == null)
			return -1;
		s.SDCard.remain_space1 = s.SDCard.space1;
		s.SDCard.remain_space2 = s.SDCard.space2;
		return 1;
	}

	@Implementation
	protected static TSystermInfo GetSystermInfo(long handle, TSystermInfo info) {
		return Read(handle, info, s -> s.SystemInfo);
	}

	@Implementation
	protected static int SetDefaultConfig(long handle) {
		DvrSettings s = Settings(handle);
		if (s == null)
			return -1;
		synchronized (s) {
			s.Defaults();
		}
		return 1;
	}

	//channelnum answers the DVR's channel count: the alarm and schedule screens list that many channels
	@Implementation
	protected static TAlarmSetInfo GetAlarmSetInfo(long handle, int Channel, int AlarmType, TAlarmSetInfo info) {
		info = Read(handle, info, s -> s.Alarm[AlarmType - 1][Channel]);
		if (info != null)
			info.channelnum = GetChannelNum(handle);
		return info;
	}

	@Implementation
	protected static int SetAlarmSetInfo(long handle, int Channel, int AlarmType, TAlarmSetInfo info) {
		return Write(handle, info, s -> s.Alarm[AlarmType - 1][Channel]);
	}

	@Implementation
	protected static TNetEMailInfo GetNetEMailInfo(long handle, TNetEMailInfo info) {
		return Read(handle, info, s -> s.EMail);
	}

	@Implementation
	protected static int SetNetEMailInfo(long handle, TNetEMailInfo info) {
		return Write(handle, info, s -> s.EMail);
	}

	@Implementation
	protected static TStorageSnapInfo GetStorSnapInfo(long handle, int Channel, TStorageSnapInfo info) {
		info = Read(handle, info, s -> s.Snap[Channel]);
		if (info != null)
			info.channelnum = GetChannelNum(handle);
		return info;
	}

	@Implementation
	protected static int SetStorSnapInfo(long handle, int Channel, TStorageSnapInfo info) {
		return Write(handle, info, s -> s.Snap[Channel]);
	}

	@Implementation
	protected static TStorageSnapInfo GetStorRecordInfo(long handle, int Channel, TStorageSnapInfo info) {
		info = Read(handle, info, s -> s.Record[Channel]);
		if (info != null)
			info.channelnum = GetChannelNum(handle);
		return info;
	}

	@Implementation
	protected static int SetStorRecordInfo(long handle, int Channel, TStorageSnapInfo info) {
		return Write(handle, info, s -> s.Record[Channel]);
	}
}
