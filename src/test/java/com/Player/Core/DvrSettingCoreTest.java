package com.Player.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Player.Source.TAlarmSetInfo;
import com.Player.Source.TDvrInfoSetting;
import com.Player.Source.TNetEMailInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TStorageSnapInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TWifiParmInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

//each settings group written, then read back over a new connection as the settings screens do
@RunWith(RobolectricTestRunner.class)
public class DvrSettingCoreTest {
	DvrSettingCore core;

	//as LocalSettings joins a device: type 4 for an address with a port, 11 for a P2P serial; channel 0
	static DvrSettingCore Join(String address, String password) {
		DvrSettingCore c = new DvrSettingCore(RuntimeEnvironment.getApplication(), address.contains(".") ? 4 : 11);
		c.InitParam(address, 34567, "admin", password, 0);
		return c;
	}

	@Before
	public void Open() {
		StandIn.Reset();
		core = Join("127.0.0.1", "admin");
	}

	@After
	public void Close() {
		core.Stop();
	}

	void Rejoin() {
		core.Stop();
		core = Join("127.0.0.1", "admin");
	}

	@Test
	public void network() {
		TNetworkParmInfo net = core.GetNetworkParmInfo();
		net.Dhcpenable0 = 1;
		net.hostIp = "10.0.0.7";
		assertTrue(core.SetNetworkParmInfo(net) > 0);
		assertTrue(core.RebootDevice() > 0);
		Rejoin();
		assertEquals(1, core.GetNetworkParmInfo().Dhcpenable0);
		assertEquals("10.0.0.7", core.GetNetworkParmInfo().hostIp);
	}

	@Test
	public void defaultWifi() {
		TWifiParmInfo wifi = core.GetDefaultWifi();
		wifi.SSID = "Shop";
		wifi.Keys = "secret";
		wifi.enable = 1;
		assertTrue(core.SetDefaultWifi(wifi) > 0);
		Rejoin();
		wifi = core.GetDefaultWifi();
		assertEquals("Shop", wifi.SSID);
		assertEquals("secret", wifi.Keys);
		assertEquals(1, wifi.enable);
	}

	@Test
	public void wifiScanListsTheNetworksSeen() {
		int n = core.GetSearchWifiList();
		assertEquals(2, n);
		assertEquals("Office-WiFi", core.GetNextWifi().SSID);
		assertEquals("Office-Guest", core.GetNextWifi().SSID);
		assertNull(core.GetNextWifi());
	}

	@Test
	public void encoderPerChannelAtAnOfferedBitrate() {
		TDvrInfoSetting ch1 = core.GetDvrSettingEx(1, 15)[0];
		String[] rates = core.GetStreamValue(4, 20, ch1.RIframeGOP, ch1.RVideoporn).split(",");
		ch1.RVideoSize = 4;
		ch1.RVideoFrameRate = 20;
		ch1.RVideoBitRate = Integer.parseInt(rates[rates.length - 1]);
		assertTrue(core.SetDvrSetting(ch1) > 0);
		Rejoin();
		TDvrInfoSetting back = core.GetDvrSettingEx(1, 15)[0];
		assertEquals(1, back.ChanelId);
		assertEquals(4, back.RVideoSize);
		assertEquals(ch1.RVideoBitRate, back.RVideoBitRate);
		assertNotEquals(4, core.GetDvrSettingEx(0, 15)[0].RVideoSize);
	}

	@Test
	public void systemTime() {
		TSystemTime t = core.GetSystemTimeInfo();
		t.year = 2020;
		t.month = 2;
		t.day = 29;
		t.time_format = 2;
		assertTrue(core.SetSystemTimeInfo(t) > 0);
		Rejoin();
		t = core.GetSystemTimeInfo();
		assertEquals(2020, t.year);
		assertEquals(29, t.day);
		assertEquals(2, t.time_format);
	}

	@Test
	public void sdCardOverwriteAndClearing() {
		TSDCardStorageInfo sd = core.GetSDCardStorageInfo();
		assertTrue(sd.remain_space1 < sd.space1);
		sd.Record_Overwrite = 0;
		assertTrue(core.SetSDCardStorageInfo(sd) > 0);
		assertTrue(core.ClearAllSDCard() > 0);
		Rejoin();
		sd = core.GetSDCardStorageInfo();
		assertEquals(0, sd.Record_Overwrite);
		assertEquals(sd.space1, sd.remain_space1);
	}

	@Test
	public void defaultConfigUndoesSettings() {
		assertNotNull(core.GetSystermInfo().SerialNo);
		String title = core.GetNetEMailInfo().tittle;
		TNetEMailInfo mail = core.GetNetEMailInfo();
		mail.tittle = "changed";
		core.SetNetEMailInfo(mail);
		assertTrue(core.SetDefaultConfig() > 0);
		assertEquals(title, core.GetNetEMailInfo().tittle);
	}

	@Test
	public void alarmsPerChannelAndType() {
		for (int type = 1; type <= 5; type++) {
			TAlarmSetInfo a = core.GetAlarmSetInfo(1, type);
			a.enable = 1;
			a.level = type;
			assertTrue(core.SetAlarmSetInfo(1, type, a) > 0);
		}
		Rejoin();
		for (int type = 1; type <= 5; type++)
			assertEquals(type, core.GetAlarmSetInfo(1, type).level);
		assertEquals(0, core.GetAlarmSetInfo(0, 1).enable);
	}

	@Test
	public void eMail() {
		TNetEMailInfo mail = core.GetNetEMailInfo();
		mail.enable = 1;
		mail.mailservername = "smtp.example.com";
		mail.receivermail = "a@example.com";
		assertTrue(core.SetNetEMailInfo(mail) > 0);
		Rejoin();
		mail = core.GetNetEMailInfo();
		assertEquals(1, mail.enable);
		assertEquals("smtp.example.com", mail.mailservername);
		assertEquals("a@example.com", mail.receivermail);
	}

	@Test
	public void snapAndRecordSchedules() {
		TStorageSnapInfo snap = core.GetStorSnapInfo(1);
		snap.snapmode = 1;
		snap.m_StorageSnapItem[2][0].starttime = "08:00:00";
		assertTrue(core.SetStorSnapInfo(1, snap) > 0);
		TStorageSnapInfo rec = core.GetStorRecordInfo(1);
		rec.prerecord = 9;
		assertTrue(core.SetStorRecordInfo(1, rec) > 0);
		Rejoin();
		assertEquals(1, core.GetStorSnapInfo(1).snapmode);
		assertEquals("08:00:00", core.GetStorSnapInfo(1).m_StorageSnapItem[2][0].starttime);
		assertEquals(9, core.GetStorRecordInfo(1).prerecord);
		assertNotEquals("08:00:00", core.GetStorRecordInfo(1).m_StorageSnapItem[2][0].starttime);
		assertNotEquals(1, core.GetStorSnapInfo(0).snapmode);
	}

	@Test
	public void aWrongPasswordFailsEveryCall() {
		DvrSettingCore p2p = Join("XM0123456789AB", "1234");
		assertNotNull(p2p.GetNetworkParmInfo());
		p2p.Stop();
		p2p = Join("XM0123456789AB", "wrong");
		assertNull(p2p.GetNetworkParmInfo());
		assertNull(p2p.GetDvrSettingEx(0, 15));
		assertTrue(p2p.SetNetEMailInfo(new TNetEMailInfo()) <= 0);
		assertTrue(p2p.GetSearchWifiList() <= 0);
		assertTrue(p2p.RebootDevice() <= 0);
		p2p.Stop();
	}
}
