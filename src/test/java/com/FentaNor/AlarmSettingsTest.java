package com.FentaNor;

import static com.FentaNor.SettingsRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//the alarm settings rows, each per channel where the screen has a channel list: set, save,
//open the row again from the alarm settings and see the saved values on that channel
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
	Activity alarms;

	@Before
	public void Setup() {
		Devices();
		alarms = Open(Join(0), R.id.llalarmsettings);
	}

	@Test
	public void motionPerChannel() {
		Activity motion = Open(alarms, R.id.row1);
		assertEquals(4, ((Spinner) motion.findViewById(R.id.spAlamItemChannel)).getCount());
		Pick(motion, R.id.spAlamItemChannel, 2);
		Pick(motion, R.id.spAlamItemLevel, 5);
		Check(motion, R.id.cbEnable, true);
		Check(motion, R.id.cbRecord, true);
		assertEquals(Saved(motion), Press(motion, R.id.alarmitemsure));
		motion = Open(alarms, R.id.row1);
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
		Pick(snap, R.id.spAlamPicturesetting, 8);
		Pick(snap, R.id.pictureWeek, 2);
		Clock(snap, R.id.startOne, 8, 0);
		Check(snap, R.id.alarmOne, false);
		assertEquals(Saved(snap), Press(snap, R.id.alarmPicturesure));
		snap = Open(alarms, R.id.row4);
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
		Pick(rec, R.id.spAlamVideopreV, 9);
		Type(rec, R.id.minute, "30");
		Pick(rec, R.id.videoWeek, 3);
		Clock(rec, R.id.endOne, 18, 30);
		assertEquals(Saved(rec), Press(rec, R.id.alarmVideosure));
		rec = Open(alarms, R.id.row6);
		Pick(rec, R.id.videoWeek, 3);
		assertEquals("24:00", Text(rec, R.id.endOne));
		Pick(rec, R.id.spAlamVideoChannel, 3);
		assertTrue(Checked(rec, R.id.radio1));
		assertEquals("10  Sec", Picked(rec, R.id.spAlamVideopreV));
		assertEquals("30", Text(rec, R.id.minute));
		assertEquals("18:30", Text(rec, R.id.endOne));
	}
}
