package com.FentaNor.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedDevicesAreReadBackFieldForField() throws Exception {
		ArrayList<String> channels = new ArrayList<String>();
		channels.add("2");
		channels.add("3");
		DeviceInfo lan = new DeviceInfo(0, "192.168.1.10", "34567", "Shop <front>", "admin", "p&ss", "8", "1");
		DeviceInfo p2p = new DeviceInfo(1, "SERIAL0001", "0", "Home", "user", "", "4", "0", channels);
		p2p.isNAT = true;
		ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
		list.add(lan);
		list.add(p2p);
		File file = new File(tmp.getRoot(), "devices.xml");
		SaveRecord.saveRecordXml(file.getPath(), list);

		List<DeviceInfo> back = ReadXML.ReadoutXML(new FileInputStream(file));
		assertEquals(2, back.size());
		DeviceInfo a = back.get(0);
		assertEquals("192.168.1.10", a.getSe());
		assertEquals("34567", a.getPt());
		assertEquals("Shop <front>", a.getSn());
		assertEquals("admin", a.getUn());
		assertEquals("p&ss", a.getPw());
		assertEquals("8", a.getMC());
		assertEquals("1", a.getCurrentC());
		assertFalse(a.isNAT);
		DeviceInfo b = back.get(1);
		assertTrue(b.isNAT);
		assertEquals("", b.getPw());
		assertEquals(channels, b.getChannels());
	}

	@Test
	public void aMissingFileGivesNoDevices() throws Exception {
		File file = new File(tmp.getRoot(), "none.xml");
		file.createNewFile();
		assertEquals(0, ReadXML.ReadoutXML(new FileInputStream(file)).size());
	}
}
