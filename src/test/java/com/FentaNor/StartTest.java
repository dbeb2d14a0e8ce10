/*
 * Checks under Robolectric that Start.Launch ends on an AcLogin screen with the account panel
 * shown and the device panel gone, and that a click on the device tab swaps which of the two is
 * visible.
 */
package com.FentaNor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchingReachesTheLoginWithItsAccountAndDeviceTabs() throws Exception {
		Activity screen = Start.Launch();
		assertEquals(AcLogin.class, screen.getClass());
		View account = screen.findViewById(R.id.llAccount);
		View devices = screen.findViewById(R.id.rlDevice);
		assertEquals(View.VISIBLE, account.getVisibility());
		assertEquals(View.GONE, devices.getVisibility());
		screen.findViewById(R.id.tvDevice).performClick();
		assertEquals(View.GONE, account.getVisibility());
		assertEquals(View.VISIBLE, devices.getVisibility());
	}
}
