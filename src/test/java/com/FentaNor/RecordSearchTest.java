/*
 * Tests remote record search and playback: VideoSearch lists one device's files by channel, type
 * and time, and VodPreview plays one of them. LoggedIn saves one user device to the device file
 * and puts two server devices in DeviceList, the list the search screen reads. The app answers on
 * its own threads, so WaitFor idles the main looper and sleeps until a condition holds. Select,
 * Pick and Search fill the form in the order it needs, device before channel, and Connections
 * counts sessions still open to one DVR by reading ShadowAllStreamParser's private map.
 */
package com.FentaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.ReadRecord;
import com.FentaNor.Device.SaveRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Dvr;
import standin.ShadowAllStreamParser;
import standin.StandIn;

//remote record search and playback, reached from AcMain's menu as after a cloud account
//login: the account's devices are the stand-in DVRs "Shop" and "Office"
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordSearchTest {
	/**
	 * The search screen OpenSearch builds; each test sets it afresh.
	 */
	VideoSearch search;

	@Before
	public void LoggedIn() {
		// Runs before app data is set up, so every test starts from StandIn's reset state.
		StandIn.Reset();
		// The folder must exist before InitAppData, since the device list is kept there.
		new File("/data/data/com.FentaNor").mkdirs();
		StreamData.InitAppData(RuntimeEnvironment.getApplication());
		StreamData.UserDeviceList.add(new DeviceInfo(0, "XM0123456789AB", "34567", "Home", "admin", "1234", "4", "0"));
		// Only the user list goes to the device file; the back test reads it again to check that
		// it still holds just Home.
		SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
		StreamData.ServerDeviceList.add(new DeviceInfo(0, "127.0.0.2", "34567", "Shop", "admin", "", "8", "0"));
		StreamData.ServerDeviceList.add(new DeviceInfo(1, "127.0.0.1", "34567", "Office", "admin", "admin", "4", "0"));
		// DeviceList refers to the server list itself, so any reordering by the search screen
		// shows through both names.
		StreamData.DeviceList = StreamData.ServerDeviceList;
		StreamData.StreamParserType = 4;
	}

	@After
	public void Clean() {
		// Removes the device file saved in LoggedIn.
		new File(StreamData.DeviceXmlname).delete();
	}

	static void WaitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of idling the looper and sleeping 20 ms, about 10 s in all; the last
		// assertTrue fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	static String Text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	//AcMain's record search item opens VideoSearch
	void OpenSearch() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ListView menu = main.findViewById(R.id.lv);
		// Position 2 is record search; the assertion below checks the started class before
		// building it.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoSearch.class.getName(), next.getComponent().getClassName());
		search = Robolectric.buildActivity(VideoSearch.class, next).setup().get();
	}

	void Select(int id, int position) throws Exception {
		Spinner spinner = search.findViewById(id);
		spinner.setSelection(position);
		// Waits until the spinner reports the new position, then idles once more so work the
		// selection posted has run.
		WaitFor(() -> spinner.getSelectedItemPosition() == position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	//taps the button and sets its picker's date or time (hour, minute)
	void Pick(int button, int... v) {
		search.findViewById(button).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Date pickers take a zero-based month, so May (5) becomes 4; time pickers take hour and
		// minute as given.
		if (d instanceof DatePickerDialog)
			((DatePickerDialog) d).updateDate(v[0], v[1] - 1, v[2]);
		else
			((TimePickerDialog) d).updateTime(v[0], v[1]);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	//searches the Office DVR's channel 1, of the record type at that position, on 2012-05-14 between the hours
	void Search(int type, int from, int to) throws Exception {
		// Position 1 is Office; its four channels must load before a channel can be chosen.
		Select(R.id.spDevice, 1);
		assertEquals(4, ((Spinner) search.findViewById(R.id.spChannel)).getCount());
		Select(R.id.spChannel, 0);
		Select(R.id.spVideoType, type);
		Pick(R.id.btnDate, 2012, 5, 14);
		Pick(R.id.btnStart, from, 0);
		Pick(R.id.btnEnd, to, 0);
		search.findViewById(R.id.btnSearch).performClick();
	}

	@Test
	public void searchListsTheFilesOfTheChosenDeviceChannelTypeAndTime() throws Exception {
		OpenSearch();
		Search(2, 9, 11);
		ListView list = search.findViewById(R.id.lvResult);
		// Done once the result adapter is set and the wait dialog no longer shows.
		WaitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Type 2 on that day yields one channel-1 file, 10:00:00 to 10:00:04, labelled CH01, and
		// the screen's count reads 1.
		assertEquals("10:00:00 - 10:00:04", ((TextView) row.findViewById(R.id.tvRange)).getText().toString());
		assertEquals("CH01", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());
		assertEquals("1", Text(search, R.id.tvCount));

		//back: the chosen device comes first; the user's own device file keeps the user's devices
		search.findViewById(R.id.back).performClick();
		// Back finishes the screen and moves Office to the front of DeviceList, while the saved
		// user file still lists only Home.
		assertTrue(search.isFinishing());
		assertEquals("Office", StreamData.DeviceList.get(0).getSn());
		List<DeviceInfo> saved = ReadRecord.readRecord(StreamData.DeviceXmlname);
		assertEquals(1, saved.size());
		assertEquals("Home", saved.get(0).getSn());
	}

	@Test
	public void aFilePlaysPausesSeeksAndEnds() throws Exception {
		OpenSearch();
		Search(0, 9, 11);
		ListView list = search.findViewById(R.id.lvResult);
		WaitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The player is started for a result, so its intent comes from
		// getNextStartedActivityForResult.
		Intent next = shadowOf(search).getNextStartedActivityForResult().intent;
		VodPreview vod = Robolectric.buildActivity(VodPreview.class, next).setup().get();
		ImageView picture = vod.findViewById(R.id.imageview);
		// Playback counts as started once a bitmap shows, the time reaches 10:00:01 and the status
		// reads Playing; string comparison works because both times are HH:mm:ss.
		WaitFor(() -> picture.getDrawable() instanceof BitmapDrawable && Text(vod, R.id.vodstarttime).compareTo("10:00:01") >= 0
				&& Text(vod, R.id.statusbar).equals("Playing"));
		assertEquals("10:00:04", Text(vod, R.id.vodendtime));

		//a snapshot of channel 1 is saved to the album
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File album = new File(StreamData.ALBUM_PATH);
		List<String> before = album.list() == null ? new ArrayList<String>() : Arrays.asList(album.list());
		vod.findViewById(R.id.snap).performClick();
		assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
		WaitFor(() -> album.list() != null && album.list().length > before.size());
		for (File f : album.listFiles())
			assertTrue(before.contains(f.getName()) || f.getName().endsWith("_1.jpg") && f.delete());
		// Removes the album folder and then each parent in turn, stopping at the first that is not
		// empty or cannot be deleted.
		for (File dir = album; dir != null && dir.delete(); dir = dir.getParentFile());

		//paused: no new pictures
		vod.findViewById(R.id.pause).performClick();
		WaitFor(() -> Text(vod, R.id.statusbar).equals("Paused"));
		Object shown = picture.getDrawable();
		// A second with the main looper left alone, then one idle: the very same drawable object
		// must still be shown.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown == picture.getDrawable());
		vod.findViewById(R.id.play).performClick();
		WaitFor(() -> Text(vod, R.id.statusbar).equals("Playing"));

		//drags the seek bar back to the start: the whole file plays again (it lasts 4 s)
		SeekBar bar = vod.findViewById(R.id.buffer_seekbar);
		long t = SystemClock.uptimeMillis(), start = System.currentTimeMillis();
		// Down and up at the left padding edge touch progress 0, a seek to the file's start; both
		// events share one timestamp.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getPaddingLeft(), bar.getHeight() / 2, 0));
		WaitFor(() -> Text(vod, R.id.statusbar).equals("Stopped"));
		// Reaching Stopped must take over 3.5 s of the 4 s file, proving the seek really restarted
		// it.
		assertTrue(System.currentTimeMillis() - start > 3500);

		//the file's end: stopped, ready to play it again
		assertEquals(View.VISIBLE, vod.findViewById(R.id.play).getVisibility());

		//back to the list
		vod.findViewById(R.id.back).performClick();
		WaitFor(() -> vod.isFinishing());
		// The canceled result is delivered by hand; the list still holds its one file afterwards.
		shadowOf(search).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aSearchNeedsAnEndAfterTheStartAndSaysWhenNothingIsFound() throws Exception {
		OpenSearch();
		// Hours 11 to 9 are refused before any search, so no adapter is set; moving the start to 8
		// makes an 8-to-9 window with no files.
		Search(0, 11, 9);
		assertEquals("The end time must be after the start time", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) search.findViewById(R.id.lvResult)).getAdapter());

		Pick(R.id.btnStart, 8, 0);
		search.findViewById(R.id.btnSearch).performClick();
		WaitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("No record found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) search.findViewById(R.id.lvResult)).getAdapter().getCount());
		assertEquals(0, Connections(StandIn.Find("127.0.0.1")));
	}

	//the stand-in's connections still open to that DVR
	static int Connections(Dvr dvr) throws Exception {
		// Sessions is a private static map read by reflection; every value whose Dvr is the one
		// given counts once.
		Field sessions = ShadowAllStreamParser.class.getDeclaredField("Sessions");
		sessions.setAccessible(true);
		int n = 0;
		for (Object s : ((Map<?, ?>) sessions.get(null)).values())
			n += ((ShadowAllStreamParser.Session) s).Dvr == dvr ? 1 : 0;
		return n;
	}

	//the file's playback gives no data: the file plays anew to its end, not the channel's live stream
	@Test
	public void aFileWithNoDataIsPlayedAgain() throws Exception {
		OpenSearch();
		Search(0, 9, 11);
		ListView list = search.findViewById(R.id.lvResult);
		WaitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		VodPreview vod = Robolectric.buildActivity(VodPreview.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
		WaitFor(() -> Text(vod, R.id.statusbar).equals("Playing"));
		// myhandler is the player's private handler, and the message -10 is posted to it directly.
		Field status = VodPreview.class.getDeclaredField("myhandler");
		status.setAccessible(true);
		((Handler) status.get(vod)).sendEmptyMessage(-10);
		// Expected: Stopped, with the shown time still in the file's first seconds (10:00:0x)
		// rather than a live channel time.
		WaitFor(() -> Text(vod, R.id.statusbar).equals("Stopped"));
		assertTrue(Text(vod, R.id.vodstarttime).startsWith("10:00:0"));
		vod.findViewById(R.id.back).performClick();
		WaitFor(() -> vod.isFinishing());
	}
}
