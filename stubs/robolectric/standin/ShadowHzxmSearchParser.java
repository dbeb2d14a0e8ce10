// Part of the stand-in for the DVRs (see StandIn.java): Robolectric shadow of the natives of
// com.stream.HzxmSearchParser, the LAN search. A search finds the stand-in DVRs that have an
// IP address (those on the LAN); GetNextDevice hands them out one by one.
package standin;

import com.Player.Source.TDeviceInfor;
import com.stream.HzxmSearchParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HzxmSearchParser.class, isInAndroidSdk = false)
public class ShadowHzxmSearchParser {
	static final Map<Long, List<Dvr>> Searches = new HashMap<Long, List<Dvr>>();
	static long NextHandle = 1;

	@Implementation
	protected static synchronized long Initialize() {
		Searches.put(NextHandle, new ArrayList<Dvr>());
		return NextHandle++;
	}

	@Implementation
	protected static synchronized void Destroy(long handle) {
		Searches.remove(handle);
	}

	//searches the LAN: the count of DVRs found
	@Implementation
	protected static synchronized int GetDeviceFromServer(long handle) {
		List<Dvr> found = Searches.get(handle);
		if (found == null)
			return -1;
		found.clear();
		synchronized (StandIn.class) {
			for (Dvr d : StandIn.Dvrs) {
				if (d.Address.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"))
					found.add(d);
			}
		}
		return found.size();
	}

	@Implementation
	protected static synchronized TDeviceInfor GetNextDevice(long handle, TDeviceInfor info) {
		List<Dvr> found = Searches.get(handle);
		if (found == null || found.isEmpty())
			return null;
		return found.remove(0).Describe(info);
	}
}
