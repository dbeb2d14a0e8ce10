// Part of the stand-in for the DVRs (see StandIn.java): one recorder's state.
package standin;

import com.Player.Source.TDeviceInfor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Dvr {
	public String Address;		//IP address or P2P serial
	public int Port;
	public String User;
	public String Password;
	public int Channels;
	public String Name;
	public DvrSettings Settings;		//remote settings, made on first use (ShadowAllStreamParser)
	public final List<RecordFile> Files = new ArrayList<RecordFile>();
	public final LinkedList<int[]> Alarms = new LinkedList<int[]>();	//queued {channel, type}
	public int[] LastPtz;					//{command, data, channel}
	public long TalkBytes;					//talk audio received

	//one recording on the DVR's disk
	public static class RecordFile {
		public int Channel, Type, Year, Month, Day;	//Type: 4 manual, 5 schedule, 6 motion, 7 alarm (VideoSearch's types; it searches 3 for all)
		public int Start, End;		//seconds of the day
		public String Name;
	}

	public Dvr(String address, int port, String user, String password, int channels, String name) {
		Address = address;
		Port = port;
		User = user;
		Password = password;
		Channels = channels;
		Name = name;
	}

	public boolean CheckLogin(String user, String password) {
		return User.equals(user) && Password.equals(password == null ? "" : password);
	}

	//what a LAN search or the account server tells of this DVR
	public TDeviceInfor Describe(TDeviceInfor info) {
		info.DeviceSeries = Address;
		info.DeviceRemoteIP = Address;
		info.DeviceAlias = Name;
		info.TcpPort = Port;
		info.UserName = User;
		info.Password = Password;
		return info;
	}
}
