package com.Player.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

//PlayerCore joined as AcLive4Preview and VodPreview join it, against the stand-in DVR "Office"
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerCoreTest {
	List<PlayerCore> players = new ArrayList<PlayerCore>();

	PlayerCore Player(String password) {
		PlayerCore p = new PlayerCore(RuntimeEnvironment.getApplication(), 4);
		p.SetPPtMode(true);
		p.InitParam("127.0.0.1", 34567, "admin", password, 1);
		p.SetStreamParserType(4);
		p.SetCompanyIdentity("FentaNor");
		players.add(p);
		return p;
	}

	static void WaitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@After
	public void StopAll() throws Exception {
		for (PlayerCore p : players)
			p.Stop();
		Thread.sleep(300);
	}

	@Test
	public void playbackPausesResumesSeeksAndEnds() throws Exception {
		TVideoFile file = new TVideoFile();
		file.FileName = "/hd0/ch00/20120514-100000.h264";
		file.syear = 2012;
		file.smonth = 5;
		file.sday = 14;
		file.shour = 10;
		file.ehour = 10;
		file.esecond = 4;
		PlayerCore p = Player("admin");
		p.SetIsinPlayerView(true);
		p.SetRecordFileName(file.FileName);
		p.Play(file, new ImageView(RuntimeEnvironment.getApplication()));
		assertEquals(4, p.GetPlayerState());
		WaitFor(() -> p.GetPlayerState() == 1);

		p.Pause();
		assertEquals(6, p.GetPlayerState());
		Thread.sleep(300);
		int paused = p.GetCurrentPlayTime();
		Thread.sleep(1200);
		assertEquals(paused, p.GetCurrentPlayTime());
		assertEquals(6, p.GetPlayerState());

		//VodPreview's seek to 3 s after the start
		p.SetCurrentPlayTime(3);
		Utility.Owsp_DATE date = new Utility.Owsp_DATE();
		Utility.Owsp_TIME time = new Utility.Owsp_TIME();
		date.m_year = 2012;
		date.m_month = 5;
		date.m_day = 14;
		time.m_hour = 10;
		p.SeekVideoFile(date, time, 3);
		p.Resume();
		for (int i = 0; i < 200 && p.GetPlayerState() != -15; i++) {
			assertEquals(10 * 3600 + 3, p.GetCurrentPlayTime());
			assertTrue(p.GetPlayerState() == 1);
			Thread.sleep(20);
		}
		assertEquals(-15, p.GetPlayerState());
		p.Stop();
		assertEquals(2, p.GetPlayerState());
	}
}
