/*
 * Robolectric tests of AcLive4Preview, the four-pane live view, against DVRs found through
 * StandIn. SignIn opens the screen with devices in the server list and four-pane play. Tap opens
 * it with devices in the saved list and auto-play of one index. WaitFor then polls until each pane
 * shows the pixel level of its expected channel. Close tears the activity down and deletes only
 * the files a test added under Dirs.
 */
package com.FentaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Dvr;
import standin.StandIn;
import standin.Stream;
import standin.Video;

//the live view run as a user runs it, opened as AcLogin opens it, against the stand-in DVRs
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcLive4PreviewTest {
	//the app's folders the screen writes in: what a test adds there goes after it
	static final String[] Dirs = { "/data/data/com.FentaNor", "/sdcard", "/sdcard/snapshot", "/sdcard/videorecord" };
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken when JUnit creates the instance for each test, so Close can tell which files that test
	 * added.
	 */
	List<String> before = Files();
	ActivityController<AcLive4Preview> live;
	AcLive4Preview screen;

	@Before
	public void Reset() {
		// Resets the DVRs and the static alarm and view flags that would otherwise carry over from
		// an earlier test.
		StandIn.Reset();
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
		AcLive4Preview.IsinPlayerView = true;
		new File(Dirs[0]).mkdirs();
		StreamData.InitAppData(app);
		Start.Sounds(app);
	}

	@After
	public void Close() throws Exception {
		if (live != null)
			live.pause().stop().destroy();
		// Gives the stopped player threads time to finish writing before the folders are listed.
		Thread.sleep(500);
		List<String> added = Files();
		added.removeAll(before);
		// Reversed so a new folder's files come before the folder: /sdcard/snapshot is listed
		// under /sdcard ahead of its own files, and File.delete removes only an empty folder.
		Collections.reverse(added);
		for (String f : added)
			new File(f).delete();
	}

	static List<String> Files() {
		List<String> files = new ArrayList<String>();
		for (String dir : Dirs) {
			String[] names = new File(dir).list();
			// list returns null for a folder that does not exist, and that folder is skipped.
			for (int i = 0; names != null && i < names.length; i++)
				files.add(dir + "/" + names[i]);
		}
		return files;
	}

	List<String> Added(String dir) {
		List<String> added = Files();
		added.removeAll(before);
		// The trailing slash keeps dir itself and any sibling named like it out of the result.
		added.removeIf(f -> !f.startsWith(dir + "/"));
		return added;
	}

	static DeviceInfo Device(String name, String address, String password, int channels, int ch) {
		DeviceInfo d = new DeviceInfo(0, address, "34567", name, "admin", password, "" + channels, "" + ch);
		d.isNAT = !address.contains(".");
		return d;
	}

	//after sign-in: the account's devices in the four panes
	void SignIn(DeviceInfo... devices) {
		StreamData.ServerDeviceList.addAll(Arrays.asList(devices));
		StreamData.DeviceList = StreamData.ServerDeviceList;
		Open(new Intent(app, AcLive4Preview.class).putExtra("isAutoPlay", false).putExtra("play4", true).putExtra("islogin", AcLogin.EDIT_BY_DEVICE));
	}

	//a tap on a saved device
	void Tap(int index, DeviceInfo... devices) {
		StreamData.UserDeviceList.addAll(Arrays.asList(devices));
		// Parser type 11 for a NAT device, 4 for an IP one.
		StreamData.StreamParserType = devices[index].isNAT ? 11 : 4;
		StreamData.DeviceList = StreamData.UserDeviceList;
		Open(new Intent(app, AcLive4Preview.class).putExtra("isAutoPlay", true).putExtra("index", index));
	}

	void Open(Intent intent) {
		live = Robolectric.buildActivity(AcLive4Preview.class, intent).setup();
		screen = live.get();
	}

	static void WaitFor(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms for up to 40 s and idles the main looper each time, so posted work
		// such as ImageView updates runs; the final assert fails on timeout.
		for (long end = System.currentTimeMillis() + 40000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	//the pane shows the decoded picture of that channel
	boolean Shows(int pane, int ch) {
		Drawable d = screen.mImageView[pane].getDrawable();
		// Reads one pixel, in the middle of the width and 8 rows above the bottom, and compares
		// its low (blue) byte with Video.Grey(ch), allowing a difference below 8.
		return d instanceof BitmapDrawable && Math.abs((((BitmapDrawable) d).getBitmap().getPixel(Video.WIDTH / 2, Video.HEIGHT - 8) & 0xff) - Video.Grey(ch)) < 8;
	}

	static void Touch(View view, int action) {
		// A bare event at 0,0 with the given action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	void Press(int id) {
		Touch(screen.findViewById(id), MotionEvent.ACTION_DOWN);
		Touch(screen.findViewById(id), MotionEvent.ACTION_UP);
	}

	String Text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static boolean Shown(String message) {
		// Looks at every dialog shown so far, not only the latest one.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString()))
				return true;
		return false;
	}

	@Test
	public void signInPlaysFourPanesTheTouchedOneWithSoundAndFullScreenAndAnAlarmForItsPane() throws Exception {
		OptionInfo option = Option.Read(app);
		option.IsAudio = true;
		option.IsAlarm = true;
		option.AlarmType = 1;
		Option.Save(option, app);
		final List<Integer> levels = Collections.synchronizedList(new ArrayList<Integer>());
		// Records the first 16-bit little-endian sample of each write, e.g. bytes 0x10, 0x02 give
		// 0x0210 = 528.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> levels.add(data[0] & 0xff | data[1] << 8));
		SignIn(Device("Office", "127.0.0.1", "admin", 4, 0), Device("Shop", "127.0.0.2", "", 8, 1), Device("Home", "XM0123456789AB", "1234", 4, 2),
				Device("Office", "127.0.0.1", "admin", 4, 3));
		// Pane i plays channel i, so each pane must show its own channel.
		for (int pane = 0; pane < 4; pane++) {
			final int p = pane;
			WaitFor(() -> Shows(p, p));
		}
		WaitFor(() -> levels.size() > 0);
		// Before any touch, every sample comes from pane 0.
		assertEquals(levels.size(), Collections.frequency(levels, Stream.Level(0)));

		//a touch selects the pane: its title, and its sound only
		Touch(screen.mImageView[2], MotionEvent.ACTION_DOWN);
		assertEquals("Home", Text(R.id.tvwAddressShow));
		// Lets audio already queued from pane 0 play out before the samples are cleared.
		Thread.sleep(300);
		levels.clear();
		WaitFor(() -> levels.size() >= 8);
		assertEquals(levels.size(), Collections.frequency(levels, Stream.Level(2)));

		//a double touch: that pane full screen, another: the four again
		Touch(screen.mImageView[2], MotionEvent.ACTION_DOWN);
		Touch(screen.mImageView[2], MotionEvent.ACTION_DOWN);
		for (int pane = 0; pane < 4; pane++)
			assertEquals(pane == 2 ? View.VISIBLE : View.GONE, screen.mImageView[pane].getVisibility());
		Touch(screen.mImageView[2], MotionEvent.ACTION_DOWN);
		Touch(screen.mImageView[2], MotionEvent.ACTION_DOWN);
		for (int pane = 0; pane < 4; pane++)
			assertEquals(View.VISIBLE, screen.mImageView[pane].getVisibility());

		//the alarm Shop (pane 1) raised on its channel 3
		final View alarm = screen.findViewById(R.id.alarm);
		// The alarm button's background turns to alarm_hight when an alarm arrives; its sound
		// plays once and does not loop.
		WaitFor(() -> shadowOf(alarm.getBackground()).getCreatedFromResId() == R.drawable.alarm_hight);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.mediaPlayerAlarm).getState());
		assertFalse(screen.mediaPlayerAlarm.isLooping());
		alarm.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Alarm received", shadowOf(dialog).getTitle().toString());
		assertEquals("Name Shop\nChannel: CH03\nAlarm type: Motion detection", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void theChannelPanelAndTheDeviceListSwitchTheSelectedPanesChannelAndTheMenuLeadsOn() throws Exception {
		StandIn.Find("127.0.0.2").Channels = 12;
		Tap(1, Device("Office", "127.0.0.1", "admin", 4, 0), Device("Shop", "127.0.0.2", "", 12, 0));
		WaitFor(() -> Shows(0, 0));
		assertEquals("Shop", Text(R.id.tvwAddressShow));
		// ch2 is the second channel button, channel index 1.
		Press(R.id.ch2);
		WaitFor(() -> Shows(0, 1));
		//the next group of 8: channels 9 to 12
		screen.findViewById(R.id.changeChannelbtn).performClick();
		// After the switch, ch2 reads 10, which is channel index 9.
		assertEquals("10", Text(R.id.ch2));
		Press(R.id.ch2);
		WaitFor(() -> Shows(0, 9));

		//the device list: Office's channel 4 in the pane touched
		Touch(screen.mImageView[1], MotionEvent.ACTION_DOWN);
		screen.findViewById(R.id.settings).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		AcDeviceList list = Robolectric.buildActivity(AcDeviceList.class, pick.intent).setup().get();
		ExpandableListView devices = list.findViewById(R.id.historylist);
		devices.expandGroup(0);
		// Child 3 of the first group is Office's fourth channel, index 3. It goes to the touched
		// pane 1, while pane 0 keeps channel 9.
		devices.performItemClick(null, devices.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 3)), 3);
		assertTrue(list.isFinishing());
		// The list's result is handed to the live view by hand.
		shadowOf(screen).receiveResult(pick.intent, shadowOf(list).getResultCode(), null);
		WaitFor(() -> Shows(1, 3));
		assertEquals("Office", Text(R.id.tvwAddressShow));
		assertTrue(Shows(0, 9));

		//the menu: AcMain, AcOption, About; Back: the sign-in screen
		screen.findViewById(R.id.imgbtnBack).performClick();
		assertEquals(AcMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.ptzbtn).performClick();
		assertEquals(AcOption.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.about).performClick();
		assertEquals(About.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AcLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void ptzSnapshotRecordingAndTalkReachTheSelectedPanesDvr() throws Exception {
		Dvr office = StandIn.Find("127.0.0.1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Tap(0, Device("Office", "127.0.0.1", "admin", 4, 1));
		WaitFor(() -> Shows(0, 1));

		//held: the command, over and over; released: stop
		int[] ptz = { R.id.imgbtnUp, R.id.imgbtnDown, R.id.imgbtnLeft, R.id.imgbtnRight, R.id.imgbtnzoomIn, R.id.imgbtnzoomOut, R.id.imgbtnPullIn,
				R.id.imgbtnPullOut, R.id.imgbtnAperTure, R.id.imgbtnChanging };
		// The i-th code is the one expected for the i-th button, and each goes with the values 5
		// and 1.
		int[] command = { 9, 10, 11, 12, 6, 5, 7, 8, 13, 14 };
		for (int i = 0; i < ptz.length; i++) {
			final int[] sent = { command[i], 5, 1 };
			Touch(screen.findViewById(ptz[i]), MotionEvent.ACTION_DOWN);
			WaitFor(() -> Arrays.equals(sent, office.LastPtz));
			Touch(screen.findViewById(ptz[i]), MotionEvent.ACTION_UP);
			// Releasing the button sends command 0.
			WaitFor(() -> office.LastPtz[0] == 0);
		}

		screen.findViewById(R.id.snap).performClick();
		assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
		WaitFor(() -> Added("/sdcard/snapshot").size() == 1);
		// A short wait so the JPEG is fully written before it is read.
		Thread.sleep(200);
		File jpg = new File(Added("/sdcard/snapshot").get(0));
		byte[] head = Arrays.copyOf(Files.readAllBytes(jpg.toPath()), 2);
		// Channel index 1 gives the _2 name; FF D8 is the JPEG start-of-image marker.
		assertTrue(jpg.getName().endsWith("_2.jpg") && head[0] == (byte) 0xff && head[1] == (byte) 0xd8);

		//a recording holds the frames received, from an I-frame on
		View record = screen.findViewById(R.id.live_record);
		record.performClick();
		assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
		// About 2.5 s of frames, which must hold at least Video.FPS of them.
		Thread.sleep(2500);
		record.performClick();
		assertEquals("Recording saved in sdcard/videorecord", ShadowToast.getTextOfLatestToast());
		List<String> mp4 = Added("/sdcard/videorecord");
		assertEquals(1, mp4.size());
		DemuxerTrack track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(mp4.get(0)))).getVideoTrack();
		int frames = track.getMeta().getTotalFrames();
		assertTrue(frames >= Video.FPS);
		for (int i = 0; i < frames; i++) {
			Packet packet = track.nextFrame();
			// The frames sent cycle through Video.FPS patterns; only the tail of each stored
			// sample is compared with the frame sent.
			byte[] sent = Video.Frame(1, i % Video.FPS), got = NIOUtils.toArray(packet.getData());
			assertTrue(Arrays.equals(sent, Arrays.copyOfRange(got, got.length - sent.length, got.length)));
		}

		//talk: the phone's microphone to the DVR until the second tap
		View talk = screen.findViewById(R.id.btnaudioppt);
		talk.performClick();
		// More than 8000 bytes of microphone audio must reach the DVR.
		WaitFor(() -> office.TalkBytes > 8000);
		talk.performClick();
		// After the second tap, 200 ms for data already under way; then the count must not grow
		// during the next 300 ms.
		Thread.sleep(200);
		long talked = office.TalkBytes;
		Thread.sleep(300);
		assertEquals(talked, office.TalkBytes);
	}

	@Test
	public void errorStatesShowTheirMessageAndLostStreamsAreReplayed() throws Exception {
		Dvr office = StandIn.Find("127.0.0.1");
		// Office is taken off the network, Shop gets a wrong password, and Home a channel past its
		// DVR's count.
		StandIn.Dvrs.remove(office);
		SignIn(Device("Office", "127.0.0.1", "admin", 4, 0), Device("Shop", "127.0.0.2", "nimda", 8, 0), Device("Home", "XM0123456789AB", "1234", 8, 6));
		WaitFor(() -> Text(R.id.statusbar).equals("Connection failed"));
		WaitFor(() -> Shown("Wrong password") && screen.GetPlayerState(1) == 2);
		//a channel past the DVR's count: the pane takes the DVR's count and channel 1
		WaitFor(() -> Shown("The channel exceeds the device's channel count") && screen.ChannelNum[2] == 4);
		assertEquals("4", StreamData.DeviceList.get(2).MaxChannel);
		// CurrentC "0" is the first channel.
		assertEquals("0", screen.CurrentRecord[2].CurrentC);

		//the DVR answers again: after some failed tries the pane plays it
		StandIn.Dvrs.add(office);
		WaitFor(() -> Shows(0, 0));
		//it goes off the network and comes back: the lost stream is played anew
		StandIn.Dvrs.remove(office);
		// Waits up to 10 s (500 × 20 ms) for state -9 on the lost stream, without idling the
		// looper.
		for (int i = 0; i < 500 && screen.GetPlayerState(0) != -9; i++)
			Thread.sleep(20);
		assertEquals(-9, screen.GetPlayerState(0));
		StandIn.Dvrs.add(office);
		// State 1 again, which means playing.
		WaitFor(() -> screen.GetPlayerState(0) == 1);
	}

	@Test
	public void theStopButtonEndsOnlyItsPanesRecordingAndClosingSavesOnlyTheRecordingsStillRunning() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Three panes on Office's channels 0, 1 and 2.
		SignIn(Device("Office", "127.0.0.1", "admin", 4, 0), Device("Office", "127.0.0.1", "admin", 4, 1), Device("Office", "127.0.0.1", "admin", 4, 2));
		View record = screen.findViewById(R.id.live_record);
		for (int pane = 0; pane < 3; pane++) {
			final int p = pane;
			WaitFor(() -> Shows(p, p));
			// Pane 0 is selected to begin with; the other panes are selected by a touch before
			// record is pressed.
			if (pane > 0)
				Touch(screen.mImageView[pane], MotionEvent.ACTION_DOWN);
			record.performClick();
			assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
		}
		//stop on pane 2: panes 0 and 1 record on
		screen.findViewById(R.id.pause).performClick();
		assertTrue(screen.mPlayerCore[0].GetIsSnapVideo() && screen.mPlayerCore[1].GetIsSnapVideo());
		//pane 0's recording ended by hand; closing saves pane 1's, with one message
		Touch(screen.mImageView[0], MotionEvent.ACTION_DOWN);
		record.performClick();
		int toasts = ShadowToast.shownToastCount();
		live.pause().stop().destroy();
		live = null;
		// Closing shows exactly one more toast, for pane 1's recording.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
