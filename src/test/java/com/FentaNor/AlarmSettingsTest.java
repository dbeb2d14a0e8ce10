/*
 * Checks the alarm settings screens opened from one DVR's LocalSettings: each test sets values,
 * saves, opens the screen again and reads them back. Screens with a channel spinner open again on
 * a channel other than the one saved, so a test first reads the default channel's values, then
 * picks the saved channel and reads those. Every save asserts that Press on the confirm button
 * returns the same value as Saved for that screen. The helpers come from SettingsRun through a
 * static import and act on the DvrSettingCore in StreamData.
 */
package com.FentaNor;

import static com.FentaNor.SettingsRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TStorageSnapInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//the alarm settings rows, each per channel where the screen has a channel list: set, save,
//open the row again from the alarm settings and see the saved values on that channel
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
	/**
	 * The alarm settings screen every test opens its row screens from; it is built again for each
	 * test.
	 */
	Activity alarms;

	@Before
	public void Setup() {
		// Devices runs before Join(0), so device 0 exists when its settings screen is joined.
		Devices();
		alarms = Open(Join(0), R.id.llalarmsettings);
	}

	@Test
	public void motionPerChannel() {
		Activity motion = Open(alarms, R.id.row1);
		// Four channels are expected in the spinner for device 0.
		assertEquals(4, ((Spinner) motion.findViewById(R.id.spAlamItemChannel)).getCount());
		Pick(motion, R.id.spAlamItemChannel, 2);
		Pick(motion, R.id.spAlamItemLevel, 5);
		Check(motion, R.id.cbEnable, true);
		Check(motion, R.id.cbRecord, true);
		assertEquals(Saved(motion), Press(motion, R.id.alarmitemsure));
		motion = Open(alarms, R.id.row1);
		// The reopened screen shows its default channel, whose level and enable were never
		// changed, so a save that landed on the wrong channel would show up here.
		assertEquals("Medium", Picked(motion, R.id.spAlamItemLevel));
		assertFalse(Checked(motion, R.id.cbEnable));
		Pick(motion, R.id.spAlamItemChannel, 2);
		assertEquals("Highest", Picked(motion, R.id.spAlamItemLevel));
		assertTrue(Checked(motion, R.id.cbEnable));
		assertTrue(Checked(motion, R.id.cbRecord));
		assertFalse(Checked(motion, R.id.cbSnap));
	}

	@Test
	public void alarmInputPerChannel() {
		Activity input = Open(alarms, R.id.row7);
		// Channel position 1 gets input type position 1; the reopened default channel shows
		// "Normally closed" while channel 1 shows "Normally open".
		Pick(input, R.id.spAlamInputChannel, 1);
		Pick(input, R.id.spAlaminputType, 1);
		Check(input, R.id.cbEnable, true);
		assertEquals(Saved(input), Press(input, R.id.alarminputsure));
		input = Open(alarms, R.id.row7);
		assertEquals("Normally closed", Picked(input, R.id.spAlaminputType));
		Pick(input, R.id.spAlamInputChannel, 1);
		assertEquals("Normally open", Picked(input, R.id.spAlaminputType));
		assertTrue(Checked(input, R.id.cbEnable));
	}

	@Test
	public void alarmOutput() {
		Activity output = Open(alarms, R.id.row8);
		// Output has no channel spinner, and radio2 starts checked, so after the save radio1 alone
		// proves the change stuck.
		assertTrue(Checked(output, R.id.radio2));
		Check(output, R.id.radio1, true);
		assertEquals(Saved(output), Press(output, R.id.alarmoutputsure));
		output = Open(alarms, R.id.row8);
		assertTrue(Checked(output, R.id.radio1));
	}

	@Test
	public void eMail() {
		Activity mail = Open(alarms, R.id.row5);
		Check(mail, R.id.cbOpen, true);
		Check(mail, R.id.cbSslOpen, true);
		// Every mail field is filled so that each one is read back after reopening, password
		// included.
		Type(mail, R.id.smtpServer, "smtp.example.com");
		Type(mail, R.id.smtpPort, "465");
		Type(mail, R.id.smtpUser, "dvr");
		Type(mail, R.id.smtpPassword, "secret");
		Type(mail, R.id.smtpSender, "dvr@example.com");
		Type(mail, R.id.smtpReceiver, "a@example.com;b@example.com");
		Type(mail, R.id.smtpTitle, "Alarm");
		assertEquals(Saved(mail), Press(mail, R.id.alarmEmailsure));
		mail = Open(alarms, R.id.row5);
		assertTrue(Checked(mail, R.id.cbOpen));
		assertTrue(Checked(mail, R.id.cbSslOpen));
		assertEquals("smtp.example.com", Text(mail, R.id.smtpServer));
		assertEquals("465", Text(mail, R.id.smtpPort));
		assertEquals("dvr", Text(mail, R.id.smtpUser));
		assertEquals("secret", Text(mail, R.id.smtpPassword));
		assertEquals("dvr@example.com", Text(mail, R.id.smtpSender));
		assertEquals("a@example.com;b@example.com", Text(mail, R.id.smtpReceiver));
		assertEquals("Alarm", Text(mail, R.id.smtpTitle));
	}

	@Test
	public void snapshotSchedulePerChannel() {
		Activity snap = Open(alarms, R.id.row4);
		Pick(snap, R.id.spAlamPictureChannel, 1);
		Check(snap, R.id.radio1, true);
		// Position 8 of the snapshot setting reads back as "9".
		Pick(snap, R.id.spAlamPicturesetting, 8);
		Pick(snap, R.id.pictureWeek, 2);
		Clock(snap, R.id.startOne, 8, 0);
		Check(snap, R.id.alarmOne, false);
		assertEquals(Saved(snap), Press(snap, R.id.alarmPicturesure));
		snap = Open(alarms, R.id.row4);
		// The week day is picked first on the default channel, whose first period starts at
		// "00:00", before switching to channel 1, where the saved "08:00" shows up.
		Pick(snap, R.id.pictureWeek, 2);
		assertEquals("00:00", Text(snap, R.id.startOne));
		Pick(snap, R.id.spAlamPictureChannel, 1);
		assertTrue(Checked(snap, R.id.radio1));
		assertEquals("9", Picked(snap, R.id.spAlamPicturesetting));
		assertEquals("08:00", Text(snap, R.id.startOne));
		assertFalse(Checked(snap, R.id.alarmOne));
		assertTrue(Checked(snap, R.id.publicOne));
	}

	@Test
	public void recordSchedulePerChannel() {
		Activity rec = Open(alarms, R.id.row6);
		Pick(rec, R.id.spAlamVideoChannel, 3);
		Check(rec, R.id.radio1, true);
		// Position 9 of the pre-record spinner reads back as "10  Sec", with two spaces.
		Pick(rec, R.id.spAlamVideopreV, 9);
		Type(rec, R.id.minute, "30");
		Pick(rec, R.id.videoWeek, 3);
		Clock(rec, R.id.endOne, 18, 30);
		assertEquals(Saved(rec), Press(rec, R.id.alarmVideosure));
		rec = Open(alarms, R.id.row6);
		Pick(rec, R.id.videoWeek, 3);
		// On the default channel the first period on this week day ends at "24:00"; channel 3
		// holds the saved "18:30".
		assertEquals("24:00", Text(rec, R.id.endOne));
		Pick(rec, R.id.spAlamVideoChannel, 3);
		assertTrue(Checked(rec, R.id.radio1));
		assertEquals("10  Sec", Picked(rec, R.id.spAlamVideopreV));
		assertEquals("30", Text(rec, R.id.minute));
		assertEquals("18:30", Text(rec, R.id.endOne));
	}

	//a port or record time cleared keeps the value the DVR had
	@Test
	public void aClearedNumberKeepsTheDvrsValue() {
		Activity mail = Open(alarms, R.id.row5);
		Type(mail, R.id.smtpPort, "");
		assertEquals(Saved(mail), Press(mail, R.id.alarmEmailsure));
		// An empty port comes back as "25" and an empty record time as "60".
		assertEquals("25", Text(Open(alarms, R.id.row5), R.id.smtpPort));
		Activity rec = Open(alarms, R.id.row6);
		Type(rec, R.id.minute, "");
		assertEquals(Saved(rec), Press(rec, R.id.alarmVideosure));
		assertEquals("60", Text(Open(alarms, R.id.row6), R.id.minute));
	}

	//what a screen does not show is saved as the chosen channel has it, not as the first one had it
	@Test
	public void theChosenChannelKeepsWhatTheScreenDoesNotShow() {
		DvrSettingCore dvr = StreamData.mDvrSettingCore;
		// BeepEnable is set for channel 2 under types 1 and 4 straight in the DvrSettingCore, as
		// none of the screens shows it.
		for (int type : new int[] { 1, 4 }) {
			TAlarmSetInfo own = dvr.GetAlarmSetInfo(2, type);
			own.BeepEnable = 1;
			dvr.SetAlarmSetInfo(2, type, own);
		}
		TStorageSnapInfo snap = dvr.GetStorSnapInfo(2), rec = dvr.GetStorRecordInfo(2);
		// recordtime on the snapshot info and presnap on the record info are set to 9 the same
		// way.
		snap.recordtime = rec.presnap = 9;
		dvr.SetStorSnapInfo(2, snap);
		dvr.SetStorRecordInfo(2, rec);
		int[][] screens = { { R.id.row1, R.id.spAlamItemChannel, R.id.alarmitemsure },
				{ R.id.row7, R.id.spAlamInputChannel, R.id.alarminputsure },
				{ R.id.row4, R.id.spAlamPictureChannel, R.id.alarmPicturesure },
				{ R.id.row6, R.id.spAlamVideoChannel, R.id.alarmVideosure } };
		// Each row is opened, only its channel spinner is moved to position 2, and it is saved, so
		// any hidden field the screen rewrites from another channel would fail the checks below.
		for (int[] screen : screens) {
			Activity a = Open(alarms, screen[0]);
			Pick(a, screen[1], 2);
			assertEquals(Saved(a), Press(a, screen[2]));
		}
		assertEquals(1, dvr.GetAlarmSetInfo(2, 1).BeepEnable);
		assertEquals(1, dvr.GetAlarmSetInfo(2, 4).BeepEnable);
		assertEquals(9, dvr.GetStorSnapInfo(2).recordtime);
		assertEquals(9, dvr.GetStorRecordInfo(2).presnap);
	}
}
