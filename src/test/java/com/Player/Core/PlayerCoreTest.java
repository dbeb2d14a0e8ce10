package com.Player.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Video;

//PlayerCore joined as AcLive4Preview and VodPreview join it, against the stand-in DVR "Office"
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerCoreTest {
	List<PlayerCore> players = new ArrayList<PlayerCore>();
	List<File> written = new ArrayList<File>();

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

	static Bitmap Shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	static List<String> Names(String dir) {
		String[] names = new File(dir).list();
		return names == null ? new ArrayList<String>() : Arrays.asList(names);
	}

	//the one file that appeared in dir since before; deleted after the test
	File NewFile(String dir, List<String> before) throws Exception {
		WaitFor(() -> Names(dir).size() > before.size());
		Thread.sleep(200);
		List<String> names = new ArrayList<String>(Names(dir));
		names.removeAll(before);
		assertEquals(1, names.size());
		written.add(new File(dir, names.get(0)));
		return written.get(written.size() - 1);
	}

	@After
	public void StopAll() throws Exception {
		for (PlayerCore p : players)
			p.Stop();
		Thread.sleep(300);
		for (File f : written) {
			f.delete();
			for (File dir = f.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile());
		}
	}

	@Test
	public void fourPanesShowTheirChannelsDecodedPicture() throws Exception {
		final ImageView[] views = new ImageView[4];
		final PlayerCore[] p = new PlayerCore[4];
		for (int ch = 0; ch < 4; ch++) {
			views[ch] = new ImageView(RuntimeEnvironment.getApplication());
			p[ch] = Player("admin");
			p[ch].Play(ch, views[ch]);
			assertEquals(4, p[ch].GetPlayerState());
		}
		for (int ch = 0; ch < 4; ch++) {
			final int c = ch;
			WaitFor(() -> p[c].GetPlayerState() == 1 && Shown(views[c]) != null);
			Bitmap b = Shown(views[ch]);
			assertEquals(Video.WIDTH, b.getWidth());
			int grey = b.getPixel(Video.WIDTH / 2, Video.HEIGHT - 8) & 0xff;
			assertTrue("channel " + ch + " grey " + grey, Math.abs(grey - Video.Grey(ch)) < 8);
		}
	}

	@Test
	public void aWrongPasswordEndsInTheLoginErrorState() throws Exception {
		PlayerCore p = Player("nimda");
		p.Play(0, new ImageView(RuntimeEnvironment.getApplication()));
		WaitFor(() -> p.GetPlayerState() == -1);
	}

	@Test
	public void aSnapshotIsSavedAsJpeg() throws Exception {
		PlayerCore p = Player("admin");
		p.Play(1, new ImageView(RuntimeEnvironment.getApplication()));
		WaitFor(() -> p.GetPlayerState() == 1);
		List<String> before = Names("/sdcard/snapshot");
		p.SetSnapPicture(true);
		File file = NewFile("/sdcard/snapshot", before);
		assertTrue(file.getName().endsWith("_2.jpg"));
		byte[] head = Arrays.copyOf(java.nio.file.Files.readAllBytes(file.toPath()), 3);
		assertTrue(Arrays.equals(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff}, head));
	}

	@Test
	public void aRecordingIsAnMp4OfTheFramesReceivedFromAnIFrameOn() throws Exception {
		PlayerCore p = Player("admin");
		p.Play(2, new ImageView(RuntimeEnvironment.getApplication()));
		WaitFor(() -> p.GetPlayerState() == 1);
		List<String> before = Names("/sdcard/videorecord");
		p.SetSnapVideo(true);
		assertTrue(p.GetIsSnapVideo());
		Thread.sleep(2500);
		p.SetSnapVideo(false);
		assertEquals(false, p.GetIsSnapVideo());
		File file = NewFile("/sdcard/videorecord", before);
		DemuxerTrack track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file)).getVideoTrack();
		int frames = track.getMeta().getTotalFrames();
		assertTrue(frames >= Video.FPS);
		//each frame as received (the demuxer gives key frames with the parameter sets in front)
		for (int i = 0; i < frames; i++) {
			Packet packet = track.nextFrame();
			byte[] sent = Video.Frame(2, i % Video.FPS), got = NIOUtils.toArray(packet.getData());
			assertTrue(i > 0 || packet.isKeyFrame());
			assertTrue(Arrays.equals(sent, Arrays.copyOfRange(got, got.length - sent.length, got.length)));
		}
	}
}
