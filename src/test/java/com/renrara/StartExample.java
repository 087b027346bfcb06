/*
 * Starts the app as Android would, writes a PNG screenshot of the style list, taps style 9 and
 * writes one of the editor it opens. The fixed qualifiers give the screenshots the same screen
 * size on every run.
 */
package com.renrara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renrara.activities.MainActivity;
import com.renrara.activities.StarterActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in Robolectric as Android would and writes a screenshot of each screen under
 * target/. Not part of the test run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartExample {

	@Test
	public void startTapAStyleAndTakeScreenshots() throws Exception {
		StarterActivity starter = Robolectric.setupActivity(StarterActivity.class);
		screenshot(starter, "target/screenshot-styles.png");

		shadowOf(starter.getListView()).performItemClick(9);
		// Robolectric only records the started intent, so the editor is built from it by hand.
		Intent intent = shadowOf(starter).getNextStartedActivity();
		MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		screenshot(editor, "target/screenshot-editor.png");
	}

	private static void screenshot(Activity activity, String path) throws Exception {
		// Runs posted main-looper work so layout and loading finish before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The decor view is drawn into a bitmap of its own size; the path is relative to the
		// working directory, so target/ must already exist.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + path);
	}
}
