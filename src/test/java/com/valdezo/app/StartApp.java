/*
 * Opens the app's launcher screen under Robolectric with real graphics and lets the main looper
 * settle. It prints the server address, the screen class and every visible non-empty text, then
 * renders the window into a PNG file.
 */
package com.valdezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the launcher activity named by the manifest under Robolectric,
 * against the stub back-end, prints the texts the screen shows and saves it as target/start.png.
 * Not a test (surefire runs it only when named with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stub back-end: http://127.0.0.1:" + StubBackend.SERVER.port() + "/");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher is found through the package manager from the manifest, so this keeps
		// working when the launcher screen changes.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// Only the main looper is idled here; no executor is paused or drained, unlike in
		// ScreenTestBase.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + screen.getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Sized from the decor view after setup, so the picture matches the laid-out window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	private static void printTexts(View view) {
		// A hidden view stops the walk, so texts inside a hidden parent are skipped too. The walk
		// is depth-first, parent before children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
