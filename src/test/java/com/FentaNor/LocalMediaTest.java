/*
 * Drives the app's local snapshot and recording screens under Robolectric, using real JPEG and MP4
 * files written under /sdcard. Write creates each file, sets its modification time to match its
 * name and records it in written. Clean then removes those files and, after them, the two folders
 * and /sdcard. FromMenu rebuilds AcMain and starts whichever screen a menu position opens. Shown
 * reads the row labels back for order checks, and Delete confirms a deletion on the detail screen
 * and drains the main looper so its follow-up work has run.
 */
package com.FentaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mp4.maker.MP4Thread;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

//snapshots and recordings as the live view leaves them, reached from AcMain's menu
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalMediaTest {
	/**
	 * Used both to place test files and, in Clean, to remove the folders; File.delete removes a
	 * directory only when it is empty, so the files must go first.
	 */
	static final String SNAPS = "/sdcard/snapshot", VIDEOS = "/sdcard/videorecord";
	/**
	 * Every file Write creates, including the temp.h264 each MP4 needs, in creation order; Clean
	 * deletes each one.
	 */
	List<File> written = new ArrayList<File>();

	@After
	public void Clean() {
		for (File f : written)
			f.delete();
		// Folders go innermost first, after their files; deleting an absent or non-empty folder
		// just returns false, so a test that wrote nothing still cleans up.
		new File(SNAPS).delete();
		new File(VIDEOS).delete();
		new File("/sdcard").delete();
	}

	//AcMain's menu item tapped (with the state the start leaves); the screen it starts
	static <T extends Activity> T FromMenu(int item, Class<T> screen) {
		// InitAppData runs before AcMain is built on every call, since tests open several screens
		// in turn.
		StreamData.InitAppData(RuntimeEnvironment.getApplication());
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ListView lv = main.findViewById(R.id.lv);
		// The view is null and the position doubles as id; the tests use 1 for recordings, 3 for
		// snapshots, 4 for options and 5 for About, so the class passed must be the one that
		// position starts.
		lv.performItemClick(null, item, item);
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	//file named as PlayerCore names it (yyyyMMddHHmmss_ch), written at that time
	File Write(String dir, String name, int day) throws Exception {
		File f = new File(dir, name);
		// Creates /sdcard and the folder on first use; later calls return false and change
		// nothing.
		f.getParentFile().mkdirs();
		// Recorded before anything is written, so Clean removes it even if encoding fails.
		written.add(f);
		if (name.endsWith(".jpg")) {
			try (FileOutputStream out = new FileOutputStream(f)) {
				// Width is 64 + day, so a test can tell which snapshot a dialog shows: day 2 gives
				// a 66-pixel-wide bitmap.
				Bitmap.createBitmap(64 + day, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
		} else {
			H264Encoder encoder = H264Encoder.createH264Encoder();
			MP4Thread mp4 = new MP4Thread();
			mp4.initMP4Writer(64, 48, 8, new File(dir, "temp.h264").getPath());
			written.add(new File(dir, "temp.h264"));
			for (int i = 0; i < 3; i++) {
				// Three blank 64x48 frames are encoded one by one; the output buffer holds 64*48*3
				// = 9216 bytes, above the 4608 a raw YUV420 picture of that size takes.
				ByteBuffer out = encoder.encodeFrame(Picture.create(64, 48, ColorSpace.YUV420J), ByteBuffer.allocate(9216)).getData();
				// Only the bytes from position to limit are copied, so each queued frame holds
				// just the encoded data.
				byte[] frame = new byte[out.remaining()];
				out.get(frame);
				mp4.writeQueue(frame);
			}
			// A failed MP4 write stops the test here rather than later at the list.
			assertTrue(mp4.WriteMP4(f.getPath()));
		}
		// GregorianCalendar months start at 0, so day 3 gives 3 January 2024 10:00:00 local time,
		// the same moment the file name encodes.
		f.setLastModified(new GregorianCalendar(2024, 0, day, 10, 0, 0).getTimeInMillis());
		return f;
	}

	/**
	 * Labels in adapter order, each the first line of a MediaListItem description, which the tests
	 * expect to be the file name.
	 */
	static List<String> Shown(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((MediaListItem) list.getAdapter().getItem(i)).description.split("\n")[0]);
		return names;
	}

	@Test
	public void snapshotsListInTimeOrderOneShowsAndTheMarkedAreDeleted() throws Exception {
		// Written as days 3, 1, 2, so a list that merely followed creation order would fail the
		// check below.
		File late = Write(SNAPS, "20240103100000_1.jpg", 3);
		File early = Write(SNAPS, "20240101100000_2.jpg", 1);
		File mid = Write(SNAPS, "20240102100000_1.jpg", 2);
		AcMediaList screen = FromMenu(3, AcMediaList.class);
		ListView list = screen.findViewById(R.id.list);
		assertEquals(List.of(early.getName(), mid.getName(), late.getName()), Shown(list));

		// Tapping row 1 (the day-2 file) opens a dialog whose custom frame holds the image; width
		// 66 proves it is that file.
		list.performItemClick(null, 1, 1);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		ImageView img = (ImageView) ((FrameLayout) shown.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals(64 + 2, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());

		// The first press starts marking; rows 0 and 2 are then marked and the second press
		// deletes them, leaving only the day-2 file.
		screen.findViewById(R.id.btnDelete).performClick();
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		screen.findViewById(R.id.btnDelete).performClick();
		assertFalse(early.exists() || late.exists());
		assertEquals(List.of(mid.getName()), Shown(list));
	}

	@Test
	public void aRecordingPlaysWithItsInfoAndADeleteShowsTheNextOne() throws Exception {
		// The middle file is channel 3, dated 2 January; its detail info must show its name, that
		// date and the folder.
		File[] f = {Write(VIDEOS, "20240101100000_1.mp4", 1), Write(VIDEOS, "20240102100000_3.mp4", 2),
				Write(VIDEOS, "20240103100000_1.mp4", 3)};
		AcMediaList screen = FromMenu(1, AcMediaList.class);
		ListView list = screen.findViewById(R.id.list);
		assertEquals(List.of(f[0].getName(), f[1].getName(), f[2].getName()), Shown(list));
		list.performItemClick(null, 1, 1);
		AcVideoDetail detail = Robolectric.buildActivity(AcVideoDetail.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		VideoView vv = detail.findViewById(R.id.vvRecord);
		assertEquals(f[1].getPath(), shadowOf(vv).getVideoPath());
		String info = ((TextView) detail.findViewById(R.id.tvInfo)).getText().toString();
		// The date is not zero-padded: 2 January at 10:00:00 reads as 2024-1-2 10:0:0.
		assertTrue(info, info.contains(f[1].getName()) && info.contains("2024-1-2 10:0:0") && info.contains(VIDEOS));

		// Deleting the middle file moves the player to the day-3 file, deleting that wraps to day
		// 1, and deleting the last shows the none_files toast and hides the delete button.
		Delete(detail);
		assertFalse(f[1].exists());
		assertEquals(f[2].getPath(), shadowOf(vv).getVideoPath());
		Delete(detail);
		assertEquals(f[0].getPath(), shadowOf(vv).getVideoPath());
		Delete(detail);
		assertEquals(detail.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnDelete).getVisibility());
	}

	@Test
	public void noRecordingsFolderOrAnEmptyOneListsNothing() {
		// First with no recordings folder at all, then with an empty one, which Clean removes.
		assertEquals(0, Shown(FromMenu(1, AcMediaList.class).findViewById(R.id.list)).size());
		new File(VIDEOS).mkdirs();
		assertEquals(0, Shown(FromMenu(1, AcMediaList.class).findViewById(R.id.list)).size());
	}

	static void Delete(Activity detail) {
		detail.findViewById(R.id.btnDelete).performClick();
		// Confirms through the dialog's positive button, then idles the main looper so work posted
		// by the confirmation finishes before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
