/*
 * Tests the options screen and what its saved values change elsewhere: the live view's scaling and
 * stored options, the password prompt at launch, and the About page for each locale. Screens are
 * reached through LocalMediaTest.FromMenu, which reinitialises app data and rebuilds AcMain on
 * each call, so reopening a screen shows what was saved. SetPassword ticks the password box, fills
 * both fields and saves, and callers read the outcome from the latest toast.
 */
package com.FentaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

//AcOption, the app lock it sets (AcLogin -> AcPassword) and About, as a user reaches them
@RunWith(RobolectricTestRunner.class)
public class OptionLockAboutTest {
	static void Check(Activity a, int id, boolean on) {
		((CompoundButton) a.findViewById(id)).setChecked(on);
	}

	static void Type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean Checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	//the password option set in AcOption, saved with what it shows
	static AcOption SetPassword(String password1, String password2) {
		// Menu position 4 opens AcOption.
		AcOption option = LocalMediaTest.FromMenu(4, AcOption.class);
		Check(option, R.id.cbPassword, true);
		Type(option, R.id.txtPassword1, password1);
		Type(option, R.id.txtPassword2, password2);
		option.findViewById(R.id.btnSave).performClick();
		return option;
	}

	@Test
	public void eachOptionIsSavedAndReadBackByTheScreensUsingIt() {
		AcOption option = LocalMediaTest.FromMenu(4, AcOption.class);
		// Every value set here is checked again after the screen is reopened.
		Check(option, R.id.cbAuto, false);
		Check(option, R.id.cbAlarm, true);
		Check(option, R.id.rbRecycle, true);
		Check(option, R.id.cbAudio, true);
		Check(option, R.id.cbScale, true);
		option.findViewById(R.id.btnSave).performClick();
		assertEquals(option.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

		option = LocalMediaTest.FromMenu(4, AcOption.class);
		// rbOnce being off follows from rbRecycle having been chosen; cbPassword was never set.
		assertFalse(Checked(option, R.id.cbAuto) || Checked(option, R.id.cbPassword) || Checked(option, R.id.rbOnce));
		assertTrue(Checked(option, R.id.cbAlarm) && Checked(option, R.id.rbRecycle) && Checked(option, R.id.cbAudio));
		//the live view's panes fit the picture; its audio and alarm sound read the same option
		AcLive4Preview live = Robolectric.buildActivity(AcLive4Preview.class).setup().get();
		// With cbScale saved on, the live view's first pane is expected to use FIT_CENTER.
		assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) live.findViewById(R.id.imageview0)).getScaleType());
		OptionInfo read = Option.Read(live);
		assertTrue(read.IsAudio && read.IsAlarm && read.AlarmType == OptionInfo.RECYCLE);
	}

	@Test
	public void anEmptyOrUnmatchedPasswordIsNotSaved() {
		// Empty fields are refused with input_password, and 1234 against 1243 with
		// password_consistence; after both, the stored IsPassword is still false.
		AcOption option = SetPassword("", "");
		assertEquals(option.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		SetPassword("1234", "1243");
		assertEquals(option.getString(R.string.password_consistence), ShadowToast.getTextOfLatestToast());
		assertFalse(Option.Read(option).IsPassword);
	}

	@Test
	public void aPasswordSetLocksTheNextStart() throws Exception {
		SetPassword("1234", "1234");
		// Launch runs the splash, then builds the next screen, which here asks for the password
		// with startActivityForResult.
		Activity login = Start.Launch();
		Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
		AcPassword password = Robolectric.buildActivity(AcPassword.class, ask).setup().get();
		// A wrong code keeps AcPassword open with password_error; the right one finishes it.
		Type(password, R.id.txtPassword, "4321");
		password.findViewById(R.id.btnOK).performClick();
		assertEquals(password.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(password.isFinishing());
		Type(password, R.id.txtPassword, "1234");
		password.findViewById(R.id.btnOK).performClick();
		assertTrue(password.isFinishing());
		// The two activities are built separately, so the password screen's result code is handed
		// to the login screen by hand; success keeps it running.
		shadowOf(login).receiveResult(ask, shadowOf(password).getResultCode(), null);
		assertFalse(login.isFinishing());

		login = Start.Launch();
		ask = shadowOf(login).getNextStartedActivityForResult().intent;
		password = Robolectric.buildActivity(AcPassword.class, ask).setup().get();
		// Cancel's result makes the login screen finish.
		password.findViewById(R.id.btnCancel).performClick();
		shadowOf(login).receiveResult(ask, shadowOf(password).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndThePageForTheLocale() {
		// Each pair is a resource qualifier and the asset page About is expected to load under it.
		String[][] pages = {{"en-rUS", "about_en"}, {"zh-rCN", "about_ch"}, {"zh-rTW", "about_ch_TW"}};
		for (String[] page : pages) {
			// Set before FromMenu builds AcMain and About, so both are created under that locale.
			RuntimeEnvironment.setQualifiers(page[0]);
			About about = LocalMediaTest.FromMenu(5, About.class);
			TextView title = about.findViewById(R.id.AboutTitleView);
			// The title is the localised abouttitle followed by " v1.0".
			assertEquals(about.getString(R.string.abouttitle) + " v1.0", title.getText().toString());
			WebView wv = about.findViewById(R.id.webView);
			assertEquals("file:///android_asset/" + page[1] + ".html", shadowOf(wv).getLastLoadedUrl());
		}
	}
}
