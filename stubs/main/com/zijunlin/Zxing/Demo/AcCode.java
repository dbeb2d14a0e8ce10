// Stand-in for AcCode, the QR scan screen of the third-party zxing demo the app ships
// with: the camera preview on the screen, each preview frame decoded by zxing core.
// Returns RESULT_OK with the text in the extra "resultCode", or RESULT_CANCELED on back.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class AcCode extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CloseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (holder != null)
			OpenCamera();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		OpenCamera();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		CloseCamera();
	}

	private void OpenCamera() {
		if (camera != null)
			return;
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			//no camera to scan with
			e.printStackTrace();
			CloseCamera();
			finish();
		}
	}

	private void CloseCamera() {
		if (camera == null)
			return;
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	//a preview frame is NV21: its first width*height bytes are the luminance
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			CloseCamera();
			setResult(RESULT_OK, new Intent().putExtra("resultCode", text));
			finish();
		} catch (ReaderException e) {
			//no code in this frame
		}
	}
}
