package com.FentaNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.FentaNor.Device.DeviceInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

//the device settings screens run as a user runs them: AcMain's first item -> AcSettingDevicelist
//-> a device -> LocalSettings -> a row -> the screen, each waited on until its thread has answered
class SettingsRun {
	//the saved devices as the app keeps them: the stand-in DVRs, and one with a wrong password
	static void Devices() {
		// Reset and the app data come first; the list order below is the position Join takes.
		StandIn.Reset();
		StreamData.InitAppData(RuntimeEnvironment.getApplication());
		StreamData.UserDeviceList.add(new DeviceInfo(0, "127.0.0.1", "34567", "Office", "admin", "admin", "4", "0"));
		StreamData.UserDeviceList.add(new DeviceInfo(1, "127.0.0.2", "34567", "Shop", "admin", "", "8", "0"));
		StreamData.UserDeviceList.add(new DeviceInfo(2, "XM0123456789AB", "0", "Home", "admin", "1234", "4", "0"));
		// Same address and user as Office, but a password that fails.
		StreamData.UserDeviceList.add(new DeviceInfo(3, "127.0.0.1", "34567", "Office", "admin", "wrong", "4", "0"));
	}

	//AcMain's first item, then a device of its list: that device's LocalSettings
	static Activity Join(int device) {
		Activity main = Robolectric.buildActivity(AcMain.class).setup().get();
		Activity list = Start(Tap(main, R.id.lv, 0));
		return Start(Tap(list, R.id.settingDevice, device));
	}

	//taps an item of a list: the screen it starts
	static Intent Tap(Activity a, int list, int item) {
		ListView lv = (ListView) a.findViewById(list);
		// The row's own view is passed, as a real tap would pass it.
		lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
		return shadowOf(a).getNextStartedActivity();
	}

	//taps a row (or button): the screen it opens, once loaded
	static Activity Open(Activity from, int row) {
		from.findViewById(row).performClick();
		// A row's screen may be started only once its thread has answered, so this waits for the
		// intent.
		Await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Start(shadowOf(from).getNextStartedActivity());
	}

	static Activity Start(Intent intent) {
		Activity a = Robolectric.buildActivity(Screen(intent), intent).setup().get();
		// Loaded means no wait dialog showing and the first layout done.
		Await(() -> Idle() && a.getWindow().getDecorView().isLaidOut());
		return a;
	}

	static Class<? extends Activity> Screen(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	//no wait dialog left showing: the screen's thread has answered
	static boolean Idle() {
		// Any ProgressDialog still showing means a thread has not answered yet.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				return false;
		return true;
	}

	static void Await(BooleanSupplier done) {
		// Gives up after 5 s of real time. Each round also moves the main looper's clock by 50 ms.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));	//lets the first layout run
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the screen did not answer");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	//presses a button and waits the screen out: the toast it answered with, or null
	static String Press(Activity a, int button) {
		return Answered(() -> a.findViewById(button).performClick());
	}

	//presses a button of the dialog the screen asked with, as Press does
	static String Answer(int button) {
		return Answered(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
	}

	static String Answered(Runnable press) {
		// Toasts are counted first, so an older toast is never taken as this press's answer.
		int toasts = ShadowToast.shownToastCount();
		press.run();
		Await(SettingsRun::Idle);
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
	}

	//sets a time through the time dialog a tap on id opens
	static void Clock(Activity a, int id, int hour, int minute) {
		a.findViewById(id).performClick();
		TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
		clock.updateTime(hour, minute);
		clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await(SettingsRun::Idle);
	}

	static String Saved(Activity a) {
		// The text the settings screens show on a successful save.
		return a.getString(R.string.ethernetSuccess);
	}

	static boolean Checked(Activity a, int id) {
		return ((Checkable) a.findViewById(id)).isChecked();
	}

	static void Check(Activity a, int id, boolean on) {
		((Checkable) a.findViewById(id)).setChecked(on);
	}

	static String Text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void Type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void Pick(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position, false);	//lays out at once: the listener runs on the next idle
		Await(SettingsRun::Idle);
	}

	static Object Picked(Activity a, int spinner) {
		return ((Spinner) a.findViewById(spinner)).getSelectedItem();
	}
}
