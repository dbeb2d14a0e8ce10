/*
 * Robolectric tests of AcDeviceInfo, the device form opened from the login screen's add button.
 * They cover the required-field messages, filling the serial from a QR code seen by the camera
 * preview, and how a DeviceInfo without channels prints. AddForm launches the login through
 * Start.Launch, presses add and returns the form that Open picks up.
 */
package com.FentaNor;

import static com.FentaNor.AcLoginTest.Open;
import static com.FentaNor.AcLoginTest.Return;
import static com.FentaNor.AcLoginTest.Text;
import static com.FentaNor.AcLoginTest.Type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.FentaNor.Device.DeviceInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zijunlin.Zxing.Demo.AcCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

//the device form the login's add button opens
@RunWith(RobolectricTestRunner.class)
public class AcDeviceInfoTest {
	/**
	 * Runs before and after every test, so saved devices never carry over from one test to the
	 * next.
	 */
	@Before
	@After
	public void Clean() {
		AcLoginTest.DEVICES.delete();
	}

	Activity AddForm() throws Exception {
		Activity login = Start.Launch();
		login.findViewById(R.id.btnAdd).performClick();
		return Open(login, AcDeviceInfo.class);
	}

	@Test
	public void anEmptyRequiredFieldIsNamedAndNothingIsSaved() throws Exception {
		Activity info = AddForm();
		// Each row names a field to type Home into (0 for none) and the message expected after
		// back. Fields are filled one per row, so each press shows the next missing one.
		int[][] steps = {{0, R.string.SettingTitleErro}, {R.id.descriptions, R.string.series_not_empty},
				{R.id.txtSeries, R.string.SettingMaxChannelErro}};
		for (int[] step : steps) {
			if (step[0] != 0)
				Type(info, step[0], "Home");
			info.findViewById(R.id.back).performClick();
			assertEquals(info.getString(step[1]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		// None of the failed checks saved a device.
		assertEquals(0, StreamData.UserDeviceList.size());
	}

	@Test
	public void aQrCodeInTheCameraPreviewFillsTheSerial() throws Exception {
		Activity info = AddForm();
		info.findViewById(R.id.btnCode).performClick();
		AcCode code = Open(info, AcCode.class);
		SurfaceView preview = (SurfaceView) ((ViewGroup) code.findViewById(android.R.id.content)).getChildAt(0);
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());		//the preview surface is there
		// The Camera held in AcCode's camera field; its preview size fixes the frame size.
		Camera camera = ReflectionHelpers.getField(code, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode("XM0123456789AB", BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 is a full luma plane followed by a half-size chroma plane, hence width*height*3/2
		// bytes, e.g. 460800 for 640x480. Only luma is filled: 0 for dark QR modules, 255
		// elsewhere.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
		// The frame arrives as a camera preview callback; Return then hands AcCode's result back
		// to the form.
		shadowOf(camera).invokePreviewCallback(nv21);
		Return(code, info);
		assertEquals("XM0123456789AB", Text(info, R.id.txtSeries));
	}

	//a device with no channel list prints
	@Test
	public void aDeviceWithNoChannelsPrints() {
		assertTrue(new DeviceInfo().toString().endsWith("channels=null]"));
	}
}
