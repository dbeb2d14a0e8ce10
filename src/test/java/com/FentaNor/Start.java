package com.FentaNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

//README's start command (mvn test -Dtest=Start): starts the app under Robolectric as
//Android's launcher does, prints the screen reached and saves its screenshot under target/
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Activity screen = Launch();
		// The file is named after the screen reached, so each start keeps its own screenshot.
		File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
		Screenshot(screen, png);
		System.out.println("Screen reached: " + screen.getClass().getName());
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	//the MAIN/LAUNCHER activity of the manifest, started as the launcher does; after its
	//2 s splash it starts the next screen, which is started in turn and returned
	public static Activity Launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		//the app's folders on a phone, where it keeps its device list (StreamData.InitAppData)
		new File("/data/data/" + app.getPackageName()).mkdirs();
		// Registered before launch, so the alarm sound can play on the live view.
		Sounds(app);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The launcher activity is resolved from the manifest, so a change there needs no change
		// here.
		ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		main.setClassName(launcher.packageName, launcher.name);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		// Two seconds of looper time cover the splash delay; less would leave no next intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The splash only sends an intent, so the screen it names is built here.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	//the host plays a source only when given its media info: the app's raw sound (the live view's alarm)
	static void Sounds(Context app) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo());
	}

	static void Screenshot(Activity screen, File png) throws Exception {
		DisplayMetrics dm = screen.getResources().getDisplayMetrics();
		View root = screen.getWindow().getDecorView();
		// Measured and laid out at the full display size so the drawing covers the whole screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
