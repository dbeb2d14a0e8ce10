/*
 * Covers each device settings screen reached from LocalSettings: it shows what the DVR holds, the
 * test changes values and saves, then opens the screen again and reads the saved values back. Join
 * picks a device by position: 0 for most tests, 1 for a device with more channels, 2 for the P2P
 * device and 3 for one whose password is refused. A save is expected to return the same value as
 * Saved for the screen, and where a dialog asks first, Press returns null and Answer gives the
 * result of the chosen dialog button. Helpers come from SettingsRun, and the DVR's state is read
 * through StreamData.
 */
package com.FentaNor;

import static com.FentaNor.SettingsRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

//each device settings screen: it shows what the DVR holds, the user changes it and saves,
//and the screen opened again from LocalSettings shows the saved values
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
	@Before
	public void Setup() {
		Devices();
	}

	@Test
	public void ethernetSavedAndRebootedNow() {
		Activity settings = Join(0);
		Activity eth = Open(settings, R.id.llethernet);
		assertEquals("127.0.0.1", Text(eth, R.id.edtIp));
		// DHCP is turned off so that the typed address fields are the ones sent.
		Check(eth, R.id.cbUseDhcp, false);
		Type(eth, R.id.edtIp, "10.0.0.7");
		Type(eth, R.id.edtSubnetmask, "255.0.0.0");
		Type(eth, R.id.edtGateway, "10.0.0.1");
		Type(eth, R.id.edtDNS, "10.0.0.2");
		// The first press only raises the reboot question, hence null; answering yes saves.
		assertNull(Press(eth, R.id.ehternetsure));
		assertEquals(Saved(eth), Answer(DialogInterface.BUTTON_POSITIVE));
		eth = Open(settings, R.id.llethernet);
		assertFalse(Checked(eth, R.id.cbUseDhcp));
		assertEquals("10.0.0.7", Text(eth, R.id.edtIp));
		assertEquals("255.0.0.0", Text(eth, R.id.edtSubnetmask));
		assertEquals("10.0.0.1", Text(eth, R.id.edtGateway));
		assertEquals("10.0.0.2", Text(eth, R.id.edtDNS));
	}

	@Test
	public void wifiPickedFromTheScan() {
		Activity settings = Join(0);
		Activity wifi = Open(settings, R.id.llwifi);
		assertEquals("", Text(wifi, R.id.wifiSSIDEd));
		Press(wifi, R.id.wifiSearchButtom);
		// The scan is expected to list two networks.
		assertEquals(2, ((ListView) wifi.findViewById(R.id.wifiSearchList)).getCount());
		// Tapping the first network fills its SSID and sets encryption to "AES".
		Tap(wifi, R.id.wifiSearchList, 0);
		assertEquals("Office-WiFi", Text(wifi, R.id.wifiSSIDEd));
		assertEquals("AES", Picked(wifi, R.id.wifiEncode));
		Check(wifi, R.id.wifiOpenCb, true);
		Check(wifi, R.id.dhcpOpenCb, false);
		Type(wifi, R.id.wifiPasswordEd, "secret");
		Type(wifi, R.id.wifiIPEd, "192.168.5.9");
		assertEquals(Saved(wifi), Press(wifi, R.id.wifisure));
		wifi = Open(settings, R.id.llwifi);
		assertEquals("Office-WiFi", Text(wifi, R.id.wifiSSIDEd));
		assertEquals("AES", Picked(wifi, R.id.wifiEncode));
		assertEquals("secret", Text(wifi, R.id.wifiPasswordEd));
		assertEquals("192.168.5.9", Text(wifi, R.id.wifiIPEd));
		assertTrue(Checked(wifi, R.id.wifiOpenCb));
		assertFalse(Checked(wifi, R.id.dhcpOpenCb));
		//a scan with no network picked leaves the saved network's auth and encryption
		Press(wifi, R.id.wifiSearchButtom);
		Type(wifi, R.id.wifiPasswordEd, "secret2");
		assertEquals(Saved(wifi), Press(wifi, R.id.wifisure));
		wifi = Open(settings, R.id.llwifi);
		assertEquals("secret2", Text(wifi, R.id.wifiPasswordEd));
		assertEquals("AES", Picked(wifi, R.id.wifiEncode));
		assertEquals("WPA2PSK", StreamData.mDvrSettingCore.GetDefaultWifi().Auth);
	}

	//main stream HD1 at 20 fps offers 101,202,404,808 kbps; the sub stream QCIF at 10 fps 6,12,25,50
	@Test
	public void videoPerChannelMainAndSubStream() {
		Activity settings = Join(1);
		Activity video = Open(settings, R.id.llvideosettings);
		// Channel position 7 only exists on device 1, which Join(1) selects.
		Pick(video, R.id.spChannelselect, 7);
		Pick(video, R.id.spResolution, 2);
		Pick(video, R.id.spFramerate, 18);
		Pick(video, R.id.spQuality, 5);
		Pick(video, R.id.spStream, 1);
		// Rate position 3 is the fourth rate offered for HD1 at 20 fps, "808K"; sub stream
		// position 1 is the second, "12K".
		Pick(video, R.id.spRate, 3);
		Check(video, R.id.rbsubstream, true);
		Pick(video, R.id.spResolutionC, 0);
		Pick(video, R.id.spFramerateC, 8);
		Pick(video, R.id.spStreamC, 0);
		Pick(video, R.id.spRateC, 1);
		assertEquals(Saved(video), Press(video, R.id.videoSure));
		video = Open(settings, R.id.llvideosettings);
		// The reopened screen shows its default channel, which stays at "D1" until channel 7 is
		// picked.
		assertEquals("D1", Picked(video, R.id.spResolution));
		Pick(video, R.id.spChannelselect, 7);
		assertEquals("HD1", Picked(video, R.id.spResolution));
		assertEquals("20", Picked(video, R.id.spFramerate));
		assertEquals("Highest", Picked(video, R.id.spQuality));
		assertEquals("VBR", Picked(video, R.id.spStream));
		assertEquals("808K", Picked(video, R.id.spRate));
		assertEquals("QCIF", Picked(video, R.id.spResolutionC));
		assertEquals("10", Picked(video, R.id.spFramerateC));
		assertEquals("CBR", Picked(video, R.id.spStreamC));
		assertEquals("12K", Picked(video, R.id.spRateC));
	}

	@Test
	public void timeAndFormats() {
		Activity settings = Join(0);
		Activity time = Open(settings, R.id.lltimesettings);
		time.findViewById(R.id.TimesetSystemDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 1 reads back as 2 in the date text.
		date.updateDate(2020, 1, 29);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Clock(time, R.id.TimesetSystemTime, 8, 30);
		Pick(time, R.id.spDateFormat, 2);
		Pick(time, R.id.spDateBe, 2);
		Pick(time, R.id.spTimeFormat, 1);
		assertEquals(Saved(time), Press(time, R.id.timesure));
		time = Open(settings, R.id.lltimesettings);
		assertEquals("2020-2-29", Text(time, R.id.TimesetSystemDate));
		// The time text is built without zero padding, so the seconds read back as "0".
		assertEquals("8:30:0", Text(time, R.id.TimesetSystemTime));
		assertEquals(2, ((Spinner) time.findViewById(R.id.spDateFormat)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) time.findViewById(R.id.spDateBe)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) time.findViewById(R.id.spTimeFormat)).getSelectedItemPosition());
	}

	//on the P2P device: an address saved with the reboot put off, then the factory defaults
	@Test
	public void systemInfoRebootAndFactoryDefaults() {
		Activity settings = Join(2);
		Activity eth = Open(settings, R.id.llethernet);
		Type(eth, R.id.edtIp, "10.0.0.7");
		Press(eth, R.id.ehternetsure);
		// Answering no saves nothing, hence null, and the reboot is put off.
		assertNull(Answer(DialogInterface.BUTTON_NEGATIVE));
		Activity system = Open(settings, R.id.llsystemsettings);
		assertEquals("XM0123456789AB", Text(system, R.id.systemNumber));
		assertEquals("1.0.0", Text(system, R.id.systemVersion));
		assertEquals(system.getString(R.string.allSuccess), Text(system, R.id.systemP2pStatus));
		assertEquals(Saved(system), Press(system, R.id.systemReboot));
		// After the factory defaults the ethernet screen shows the default address again, not the
		// one typed above.
		assertEquals(Saved(system), Press(system, R.id.systemRestore));
		eth = Open(settings, R.id.llethernet);
		assertEquals("192.168.1.10", Text(eth, R.id.edtIp));
	}

	//4 channels' card: 32 GB, half of it free
	@Test
	public void storageOverwriteFormatAndSdCard() {
		Activity settings = Join(0);
		Activity storage = Open(settings, R.id.storageManage);
		// Total and free space are shown with two decimals and a GB suffix.
		assertEquals("32.00GB", Text(storage, R.id.allOne));
		assertEquals("16.00GB", Text(storage, R.id.SOne));
		assertEquals("Overwrite", Picked(storage, R.id.HddSpinner));
		// Position 0 is "Stop recording", replacing "Overwrite".
		Pick(storage, R.id.HddSpinner, 0);
		assertEquals(Saved(storage), Press(storage, R.id.alarmstorageSure));
		storage = Open(settings, R.id.storageManage);
		assertEquals("Stop recording", Picked(storage, R.id.HddSpinner));
		storage.findViewById(R.id.formattingSD).performClick();
		// Formatting asks first, and the positive answer is expected to give the success string.
		assertEquals(storage.getString(R.string.formattingSDSuccess), Answer(DialogInterface.BUTTON_POSITIVE));
		Activity sd = Open(settings, R.id.llsdcardsettings);
		assertEquals("Total: 32.00GB", Text(sd, R.id.sdTotal));
		// After the format the used space reads "0 MB" and free space equals the total.
		assertEquals("Used: 0 MB", Text(sd, R.id.sdUsed));
		assertEquals("Free: 32.00GB", Text(sd, R.id.sdRemain));
	}

	@Test
	public void aWrongPasswordShowsTheFailureInsteadOfValues() {
		// Device 3 cannot be read, so the screen must show the getDefault toast, finish, and leave
		// its fields empty.
		Activity eth = Open(Join(3), R.id.llethernet);
		assertEquals(eth.getString(R.string.getDefault), ShadowToast.getTextOfLatestToast());
		assertTrue(eth.isFinishing());
		assertEquals("", Text(eth, R.id.edtIp));
	}

	//reboot and factory defaults wait on the DVR off the screen's thread, the wait dialog up
	@Test
	public void rebootAndRestoreWaitForTheDvr() {
		Activity system = Open(Join(0), R.id.llsystemsettings);
		for (int button : new int[] { R.id.systemReboot, R.id.systemRestore }) {
			system.findViewById(button).performClick();
			// Idle is false right after the click, so the wait is not run on the screen's thread.
			assertFalse(Idle());
			Await(SettingsRun::Idle);
		}
	}

	//a device whose position is -1: the screen opens with no DVR picked
	@Test
	public void localSettingsWithNoDevice() {
		// The screen is started directly with the devicePosition extra, bypassing Join.
		Activity settings = Start(new Intent(RuntimeEnvironment.getApplication(), LocalSettings.class).putExtra("devicePosition", -1));
		assertFalse(settings.isFinishing());
	}

	//a megabit rate picked where the decimal separator is a comma (D1 at 25 fps: 253K,506K,1012K,1.98M)
	@Test
	public void megabitRateUnderACommaLocale() {
		Locale locale = Locale.getDefault();
		// Locale.setDefault changes the whole JVM, so the finally block puts back the saved locale
		// for the tests that run later.
		Locale.setDefault(Locale.GERMANY);
		try {
			Activity settings = Join(0);
			Activity video = Open(settings, R.id.llvideosettings);
			// Position 3 picks the fourth rate for D1 at 25 fps, "1.98M", whose decimal point must
			// survive the German locale when saved and read back.
			Pick(video, R.id.spRate, 3);
			assertEquals(Saved(video), Press(video, R.id.videoSure));
			video = Open(settings, R.id.llvideosettings);
			assertEquals("1.98M", Picked(video, R.id.spRate));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
