/*
 * Drives the login screen under Robolectric the way a user would, by clicking views, typing into
 * fields and following each started activity by hand. A screen opened for a result is taken from
 * the shadow's queue and built by Open, and once it finishes, Return hands its result back to the
 * screen that opened it. Saved devices live in one XML file that Clean deletes around every test,
 * and Seed writes that file first when a test needs a device already saved. Await waits out
 * background work shown behind a progress dialog, and the static lists in StreamData are read to
 * check what the screens left behind.
 */
package com.FentaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.SaveRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

//the login screen's jobs as a user does them: saved devices, LAN search, account sign-in
@RunWith(RobolectricTestRunner.class)
public class AcLoginTest {
	/**
	 * The file the login reads its saved devices from at launch, and that Seed writes directly.
	 */
	static final File DEVICES = new File("/data/data/com.FentaNor/History.xml");

	/**
	 * Runs both before and after each test, so every test starts with no saved devices and leaves
	 * none behind; delete only returns false when the file is already gone.
	 */
	@Before
	@After
	public void Clean() {
		DEVICES.delete();
	}

	@Test
	public void anAddedDeviceIsSavedListedAgainOnTheNextStartAndTappingItOpensLiveView() throws Exception {
		Activity login = Start.Launch();
		login.findViewById(R.id.tvDevice).performClick();
		login.findViewById(R.id.btnAdd).performClick();
		Activity info = Open(login, AcDeviceInfo.class);
		((Spinner) info.findViewById(R.id.spinner)).setSelection(1);	//IP/Domain
		shadowOf(Looper.getMainLooper()).idle();
		Type(info, R.id.txtSeries, "127.0.0.1");
		Type(info, R.id.port, "34567");
		Type(info, R.id.userid, "admin");
		Type(info, R.id.password, "admin");
		Type(info, R.id.descriptions, "Office");
		Type(info, R.id.maxchannel, "4");
		// Back is expected to save and finish the device screen, which Return asserts before it
		// delivers the result.
		info.findViewById(R.id.back).performClick();
		Return(info, login);
		assertEquals("Office", Row(login, 0, R.id.itemtitle2));

		// A second launch reads the file written above, so the row shown here proves the device
		// was saved and not only kept in memory.
		login = Start.Launch();
		assertEquals("127.0.0.1", Row(login, 0, R.id.itemAddress2));
		DeviceInfo d = StreamData.UserDeviceList.get(0);
		// An IP entry is expected to be saved with isNAT false; the seeded serial in the next test
		// comes back with isNAT true.
		assertEquals(Arrays.asList("Office", "34567", "admin", "admin", "4", false),
				Arrays.asList(d.ShowName, d.Port, d.UserName, d.Password, d.MaxChannel, d.isNAT));
		ListView list = login.findViewById(R.id.lvDevice);
		// A null view is enough because the click only goes to the list's item-click listener.
		list.performItemClick(null, 0, 0);
		Intent live = Live(login);
		assertTrue(live.getBooleanExtra("isAutoPlay", false));
		assertEquals(0, live.getIntExtra("index", -1));
		assertEquals(d, StreamData.DeviceList.get(0));
		assertEquals(4, StreamData.StreamParserType);
	}

	@Test
	public void editStateOpensADeviceToChangeAndTheChangeIsSaved() throws Exception {
		// The port is "-1" for this serial-style entry, and the device screen then hides its port
		// row.
		Seed(new DeviceInfo(0, "XM0123456789AB", "-1", "Home", "admin", "1234", "4", "0"));
		Activity login = Start.Launch();
		login.findViewById(R.id.tvDevice).performClick();
		login.findViewById(R.id.btnEdit).performClick();
		ListView list = login.findViewById(R.id.lvDevice);
		// The row is built fresh from the adapter, so the click reaches the edit button's listener
		// without the list having been laid out.
		list.getAdapter().getView(0, null, list).findViewById(R.id.itemedit2).performClick();
		Activity info = Open(login, AcDeviceInfo.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("XM0123456789AB", Text(info, R.id.txtSeries));
		assertEquals(View.GONE, info.findViewById(R.id.trport).getVisibility());	//a P2P serial has no port
		info.findViewById(R.id.edit).performClick();
		Type(info, R.id.descriptions, "Home 2");
		info.findViewById(R.id.back).performClick();
		info.findViewById(R.id.Cancel).performClick();
		Return(info, login);
		assertEquals("Home 2", Row(login, 0, R.id.itemtitle2));
		// The relaunch checks the edited name in the file as well as in the list still on screen.
		assertEquals("Home 2", Row(Start.Launch(), 0, R.id.itemtitle2));
		assertTrue(StreamData.UserDeviceList.get(0).isNAT);
	}

	@Test
	public void lanSearchAddsANewDeviceAndPlaysASavedOne() throws Exception {
		Activity login = Start.Launch();
		login.findViewById(R.id.btnSearch).performClick();
		Await();
		Activity search = Open(login, AcSearch_new.class);
		ListView found = search.findViewById(R.id.devicelist);
		// Two devices are expected from the LAN search, taken from StandIn.Dvrs.
		assertEquals(2, found.getAdapter().getCount());		//the stand-in DVRs on the LAN
		assertEquals("127.0.0.1", Row(search, 0, R.id.tvinfoip));
		found.getAdapter().getView(0, null, found).findViewById(R.id.btnAdd).performClick();
		Activity info = Open(search, AcDeviceInfo.class);
		assertEquals("127.0.0.1", Text(info, R.id.txtSeries));
		Type(info, R.id.password, "admin");
		Type(info, R.id.maxchannel, "4");
		info.findViewById(R.id.back).performClick();
		Return(info, search);
		assertEquals("127.0.0.1", StreamData.UserDeviceList.get(0).Series);

		// Tapping add on a row that is now saved is expected to finish the search screen and have
		// the login start live view, so no AcDeviceInfo is opened here.
		found.getAdapter().getView(0, null, found).findViewById(R.id.btnAdd).performClick();
		Return(search, login);
		Intent live = Live(login);
		assertEquals(0, live.getIntExtra("index", -1));
		assertEquals("127.0.0.1", StreamData.DeviceList.get(0).Series);
	}

	@Test
	public void lanSearchFindingNothingSaysSo() throws Exception {
		Activity login = Start.Launch();
		// StandIn.Dvrs is emptied so the search finds nothing; the finally block restores it even
		// when the click throws, keeping later tests' searches intact.
		StandIn.Dvrs.clear();
		try {
			login.findViewById(R.id.btnSearch).performClick();
			Await();
		} finally {
			StandIn.Reset();
		}
		assertEquals(login.getString(R.string.not_search), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signingInToTheAccountOpensLiveViewWithItsDevices() throws Exception {
		Activity login = Start.Launch();
		Type(login, R.id.txtUserName, "demo");
		Type(login, R.id.txtPassword, "demo123");
		login.findViewById(R.id.btnLogin).performClick();
		Await();
		Intent live = Live(login);
		assertTrue(live.getBooleanExtra("play4", false));
		// The intent's islogin extra must equal AcLogin.EDIT_BY_DEVICE, with 0 as the default when
		// the extra is missing.
		assertEquals(AcLogin.EDIT_BY_DEVICE, live.getIntExtra("islogin", 0));
		assertEquals(2, StreamData.DeviceList.size());
		assertEquals("XM0123456789AB", StreamData.DeviceList.get(0).Series);
		assertEquals("Shop", StreamData.DeviceList.get(1).ShowName);
		// The second account device is expected to have an empty password.
		assertEquals("", StreamData.DeviceList.get(1).Password);
	}

	@Test
	public void signInFailuresSayWhy() throws Exception {
		// Each row holds a user name, a password and the name of the string resource the toast
		// must show; an empty user name should fail before any sign-in work.
		String[][] cases = {{"", "demo123", "input_user"}, {"demo", "wrong", "loginfail"}, {"nobody", "demo123", "usererro"}};
		for (String[] c : cases) {
			// A fresh launch for each case, so no text or toast state carries over from the case
			// before.
			Activity login = Start.Launch();
			Type(login, R.id.txtUserName, c[0]);
			Type(login, R.id.txtPassword, c[1]);
			login.findViewById(R.id.btnLogin).performClick();
			Await();
			// The resource is looked up by name at run time, so a misspelled name returns 0 and
			// getString then throws.
			int message = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
			assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
			// A failed sign-in must leave the login open.
			assertFalse(login.isFinishing());
		}
	}

	// ---- a user's hands and eyes ----

	static void Type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String Text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	//a text in a row of the screen's list
	static String Row(Activity screen, int row, int id) {
		// The list is chosen by the screen's type, so this only works on the login or the LAN
		// search screen.
		ListView list = screen.findViewById(screen instanceof AcLogin ? R.id.lvDevice : R.id.devicelist);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	//the screen started for a result, started in turn as Android does
	static <T extends Activity> T Open(Activity from, Class<T> screen) {
		// Taking the next started-for-result intent removes it from the shadow's queue, so each
		// call matches one start.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// setup creates, starts and resumes the screen with the very intent the opener sent,
		// extras included.
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	//a finished screen's result back to the one that opened it
	static void Return(Activity screen, Activity to) {
		assertTrue(screen.isFinishing());
		// The finished screen's own intent is passed back so Robolectric can match it to the
		// request code the opener used.
		shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	//the live view the login started, leaving the login
	static Intent Live(Activity login) {
		// This consumes the next started activity, so any earlier start still queued would make
		// the class check fail.
		Intent live = shadowOf(login).getNextStartedActivity();
		assertEquals(AcLive4Preview.class.getName(), live.getComponent().getClassName());
		assertTrue(login.isFinishing());
		return live;
	}

	//until the work behind the progress dialog is done
	static void Await() throws InterruptedException {
		// Polls at most 250 times, 20 ms apart, for about 5 seconds in all, and stops as soon as
		// no dialog is showing; a timeout does not fail here, and the assertions that follow catch
		// it.
		for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			// Idling each time runs whatever the background work posted to the main thread,
			// including dismissing the dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	//the device list file as a phone keeps it
	static void Seed(DeviceInfo... devices) {
		// Clean deletes only the file, so the app's data folder may be missing before the first
		// save.
		new File("/data/data/com.FentaNor").mkdirs();
		SaveRecord.saveRecordXml(DEVICES.getPath(), new ArrayList<DeviceInfo>(Arrays.asList(devices)));
	}
}
