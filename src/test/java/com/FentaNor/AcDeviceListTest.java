/*
 * Robolectric tests of AcDeviceList and its edit and delete modes. DeviceList saves two devices,
 * Office with 4 channels and Shop with 8, taps Office in the login list, then builds the list
 * activity. The tests check three things: an edit keeps a device's other fields, a deletion is
 * still there on the next login launch, and editing an account's device leaves the saved list's
 * entries as they were.
 */
package com.FentaNor;

import static com.FentaNor.AcLoginTest.Await;
import static com.FentaNor.AcLoginTest.Open;
import static com.FentaNor.AcLoginTest.Return;
import static com.FentaNor.AcLoginTest.Row;
import static com.FentaNor.AcLoginTest.Seed;
import static com.FentaNor.AcLoginTest.Text;
import static com.FentaNor.AcLoginTest.Type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.FentaNor.Device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

//the device list live view opens (its menu button): edit and delete of the devices it plays
@RunWith(RobolectricTestRunner.class)
public class AcDeviceListTest {
	/**
	 * Deletes the saved-device file before and after every test.
	 */
	@Before
	@After
	public void Clean() {
		AcLoginTest.DEVICES.delete();
	}

	//the login's saved devices, one tapped for live view, whose menu opens the device list
	Activity DeviceList() throws Exception {
		Seed(new DeviceInfo(0, "127.0.0.1", "34567", "Office", "admin", "admin", "4", "0"),
				new DeviceInfo(0, "127.0.0.2", "34567", "Shop", "admin", "", "8", "0"));
		Activity login = Start.Launch();
		((ListView) login.findViewById(R.id.lvDevice)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(AcDeviceList.class).setup().get();
	}

	@Test
	public void editingAnIpDeviceKeepsItsAddressAndPort() throws Exception {
		Activity list = DeviceList();
		list.findViewById(R.id.mEdit).performClick();
		((ExpandableListView) list.findViewById(R.id.historylist)).performItemClick(null, 1, 1);
		Activity info = Open(list, AcDeviceInfo.class);
		// Runs the work the form posted, so its fields are filled before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Shop", Text(info, R.id.descriptions));
		// Shop has an IP address, so the port row is shown.
		assertEquals(View.VISIBLE, info.findViewById(R.id.trport).getVisibility());
		// edit unlocks the fields; the form is then confirmed with back, left with Cancel, and its
		// result handed to the list.
		info.findViewById(R.id.edit).performClick();
		Type(info, R.id.userid, "root");
		info.findViewById(R.id.back).performClick();
		info.findViewById(R.id.Cancel).performClick();
		Return(info, list);
		DeviceInfo shop = StreamData.UserDeviceList.get(1);
		assertEquals("root", shop.UserName);
		assertEquals("34567", shop.Port);
		assertEquals(false, shop.isNAT);
		assertEquals("Office", StreamData.UserDeviceList.get(0).ShowName);
	}

	@Test
	public void aDeletedDeviceIsGoneForGood() throws Exception {
		Activity list = DeviceList();
		list.findViewById(R.id.mDel).performClick();
		ExpandableListView devices = list.findViewById(R.id.historylist);
		// In delete mode, a tap on Office asks for confirmation, and the positive button deletes
		// it.
		devices.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, devices.getExpandableListAdapter().getGroupCount());
		// Only Shop is left: one group, whose 8 children are its channels.
		assertEquals(8, devices.getExpandableListAdapter().getChildrenCount(0));
		// A new login launch reads the saved list again, so this shows the deletion was stored.
		Activity login = Start.Launch();
		assertEquals(1, ((ListView) login.findViewById(R.id.lvDevice)).getAdapter().getCount());
		assertEquals("Shop", Row(login, 0, R.id.itemtitle2));
	}

	@Test
	public void editingAnAccountsDeviceLeavesTheSavedOnesAlone() throws Exception {
		Seed(new DeviceInfo(0, "127.0.0.1", "34567", "Office", "admin", "admin", "4", "0"));
		Activity login = Start.Launch();
		Type(login, R.id.txtUserName, "demo");
		Type(login, R.id.txtPassword, "demo123");
		login.findViewById(R.id.btnLogin).performClick();
		// Waits for the sign-in to finish before the list opens.
		Await();
		Activity list = Robolectric.buildActivity(AcDeviceList.class).setup().get();
		list.findViewById(R.id.mEdit).performClick();
		((ExpandableListView) list.findViewById(R.id.historylist)).performItemClick(null, 0, 0);
		Activity info = Open(list, AcDeviceInfo.class);
		Type(info, R.id.txtSeries, "XM0123456789AB");
		Type(info, R.id.port, "34567");
		Type(info, R.id.descriptions, "Home");
		Type(info, R.id.maxchannel, "4");
		info.findViewById(R.id.back).performClick();
		// The saved list now holds two entries, with Office's name unchanged at index 1.
		assertEquals(2, StreamData.UserDeviceList.size());
		assertEquals("Office", StreamData.UserDeviceList.get(1).ShowName);
	}
}
