// Part of the stand-in for the cloud account server (see StandIn.java): Robolectric shadow
// of the natives of com.stream.XmddnsParser. Each handle is one sign-in: Prepare names the
// account, GetDeviceFromServer checks it and GetNextDevice hands out its DVRs one by one.
// It is the one account server: it answers whatever server name and port it is given.
package standin;

import com.Player.Source.TDeviceInfor;
import com.stream.XmddnsParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = XmddnsParser.class, isInAndroidSdk = false)
public class ShadowXmddnsParser {

	//one sign-in: the user and password given, the account's DVRs and the next one to hand out
	static class SignIn {
		String User, Password;
		List<Dvr> Dvrs;
		int Next;
	}

	static final Map<Long, SignIn> SignIns = new HashMap<Long, SignIn>();
	static long NextHandle = 1;

	@Implementation
	protected static synchronized long Initialize() {
		SignIns.put(NextHandle, new SignIn());
		return NextHandle++;
	}

	@Implementation
	protected static synchronized void Destroy(long handle) {
		SignIns.remove(handle);
	}

	@Implementation
	protected static synchronized int Prepare(long handle, String serverip, int port, String username, String password) {
		SignIn s = SignIns.get(handle);
		if (s == null)
			return -1;
		s.User = username;
		s.Password = password;
		return 1;
	}

	//the account's DVR count; -2 no such user, -1 wrong password
	@Implementation
	protected static synchronized int GetDeviceFromServer(long handle) {
		SignIn s = SignIns.get(handle);
		if (s == null)
			return -1;
		for (StandIn.Account a : StandIn.Accounts) {
			if (a.User.equals(s.User)) {
				if (!a.Password.equals(s.Password == null ? "" : s.Password))
					return -1;
				s.Dvrs = a.Dvrs;
				s.Next = 0;
				return a.Dvrs.size();
			}
		}
		return -2;
	}

	@Implementation
	protected static synchronized TDeviceInfor GetNextDevice(long handle, TDeviceInfor info) {
		SignIn s = SignIns.get(handle);
		if (s == null || s.Dvrs == null || s.Next >= s.Dvrs.size())
			return null;
		return s.Dvrs.get(s.Next++).Describe(info);
	}
}
