/*
 * Drives an HZXM AllSource through live play, stop, file playback and playback by time, with
 * StandIn.Reset run before each test. One PlayerCore is shared by every source the test builds.
 * Source always uses port 34567, user admin and 1 as the last argument, so the cases differ only
 * in address and password.
 */
package com.Player.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Player.Core.PlayerCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

//AllSource played directly against the stand-in DVRs, its alarm thread on
@RunWith(RobolectricTestRunner.class)
public class AllSourceTest {
	PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), AllSource.HZXM);

	@Before
	public void Reset() {
		StandIn.Reset();
	}

	AllSource Source(String address, String password) {
		AllSource source = new AllSource(AllSource.HZXM);
		source.InitParam(core);
		source.SetDvrInfo(address, 34567, "admin", password, 1);
		return source;
	}

	@Test
	public void playReportsWhetherTheDvrPlaysAndPlaysAgainAfterStop() throws Exception {
		AllSource source = Source("127.0.0.1", "admin");
		assertTrue(source.Play());
		source.Stop();
		assertTrue(source.Play());
		TVideoFile file = new TVideoFile();
		file.FileName = "/hd0/ch00/20120514-100000.h264";
		assertTrue(source.Play(file));
		file.FileName = "/hd0/ch00/none.h264";
		// A file name with no recording behind it makes Play(TVideoFile) return false, while the
		// earlier name on the same channel plays.
		assertFalse(source.Play(file));
		source.Stop();
		// A wrong password makes PlayBackByTime return 0, here with blank start and end times.
		assertEquals(0, Source("127.0.0.1", "wrong").PlayBackByTime(new Date_Time(), new Date_Time(), 0));
	}
}
