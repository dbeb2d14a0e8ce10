// Part of the stand-in for the DVRs (see StandIn.java): Robolectric shadow of the natives
// of com.stream.AllStreamParser (the maker's libAllStreamParser). Each handle is one
// connection to a stand-in DVR; every call answers from that DVR's state.
package standin;

import com.stream.AllStreamParser;

import java.util.HashMap;
import java.util.Map;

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
		public int Status = 0;		//AllSource's codes: 4 connecting, 5 connected, 1 playing, 2 stopped, 3 connect failed, -1 wrong password
	}

	static final Map<Long, Session> Sessions = new HashMap<Long, Session>();
	static long NextHandle = 1;

	static synchronized Session Get(long handle) {
		return Sessions.get(handle);
	}

	//the DVR a handle is connected to and logged in on, or null
	static Dvr LoggedIn(long handle) {
		Session s = Get(handle);
		return s != null && s.Status > 0 && s.Status != 3 && s.Dvr != null ? s.Dvr : null;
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

	@Implementation
	protected static void Stop(long handle) {
		Session s = Get(handle);
		if (s != null && s.Status > 0)
			s.Status = 2;
	}
}
