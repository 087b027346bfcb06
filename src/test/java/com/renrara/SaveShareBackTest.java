/*
 * Robolectric tests of saving and sharing the collage, the back dialog and the first-run flag.
 * Saved images are read back from the Heart Collage folder under the public Pictures directory and
 * compared with the on-screen views and a frame asset. Permission handling is driven through the
 * editor's callback with request code 111, and the back dialog through the latest dialog
 * Robolectric recorded.
 */
package com.renrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.renrara.activities.MainActivity;
import com.renrara.application.AssetManager;
import com.renrara.heartphotoframes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveShareBackTest {

	private static File[] saved() {
		File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Heart Collage").listFiles();
		// listFiles gives null when the folder doesn't exist yet, which becomes an empty array so
		// callers can count.
		return files == null ? new File[0] : files;
	}

	private static Bitmap decode(File file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static MainActivity openEditorAllowedToWrite() {
		MainActivity editor = User.openEditor(3).get(); // STYLE_2A
		// Granted up front, so save and share write at once instead of asking.
		shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return editor;
	}

	@Test
	public void saveWritesANewImageOfTheCollageCutToTheBackgroundEachTime() throws Exception {
		MainActivity editor = openEditorAllowedToWrite();
		User.addPhoto(editor, 0, User.photo(40, 40, Color.BLUE));
		((ViewGroup) editor.findViewById(R.id.stickerPreviewLayout)).getChildAt(0).performClick();
		User.idle();
		// The sticker is still in edit here; tapping the content root ends that before the second
		// save.
		editor.findViewById(R.id.btnSave).performClick(); // the sticker in edit, saved without its handles
		editor.findViewById(R.id.imgContentRootView).performClick();
		editor.findViewById(R.id.btnSave).performClick();
		File[] files = saved();
		assertEquals(2, files.length);
		Bitmap image = decode(files[0]);
		// Two files, equal in pixels: each save writes a new file, and the edit handles are left
		// out of the first.
		assertTrue(image.sameAs(decode(files[1])));
		View background = editor.findViewById(R.id.image_content_id), heart = User.hearts(editor).get(0);
		// The image is exactly the background view's size, so it is cut to the background.
		assertEquals(background.getWidth(), image.getWidth());
		assertEquals(background.getHeight(), image.getHeight());
		// The centre of heart 0 shows the blue photo.
		assertEquals(Color.BLUE, image.getPixel((int) heart.getX() + heart.getWidth() / 2, (int) heart.getY() + heart.getHeight() / 2));
		try (InputStream frame = editor.getAssets().open("frames/s02a_01.png")) {
			// The frame asset's pixel must appear at the image's left edge at half height, so the
			// frame is drawn over the collage.
			assertEquals(BitmapFactory.decodeStream(frame).getPixel(0, 180), image.getPixel(0, image.getHeight() / 2));
		}
	}

	@Test
	public void shareWritesTheImageAndOffersItToOtherApps() {
		MainActivity editor = openEditorAllowedToWrite();
		editor.findViewById(R.id.btnShare).performClick();
		// Share writes the image first, then starts a chooser wrapping an ACTION_SEND whose stream
		// is the saved file.
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(saved()[0].getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void savingWaitsForTheWritePermission() {
		MainActivity editor = User.openEditor(0).get();
		editor.findViewById(R.id.btnSave).performClick();
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// A denial writes nothing; a grant with the same code then saves without another tap.
		editor.onRequestPermissionsResult(111, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(0, saved().length);
		editor.onRequestPermissionsResult(111, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(1, saved().length);
	}

	/**
	 * Back opens an alert dialog; the chosen button is clicked and idle runs any work it posted.
	 */
	private static void answerBack(MainActivity editor, int button) {
		editor.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		User.idle();
	}

	@Test
	public void backAsksWhetherToLeaveRateOrStay() {
		MainActivity editor = User.openEditor(0).get();
		User.addPhoto(editor, 0, User.photo(40, 40, Color.BLUE));
		// Negative keeps the editor open; neutral opens the store page with ACTION_VIEW and also
		// stays; positive finishes and clears the stored photos.
		answerBack(editor, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());

		answerBack(editor, DialogInterface.BUTTON_NEUTRAL);
		Intent store = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.renrara.heartphotoframes", store.getDataString());
		assertFalse(editor.isFinishing());

		answerBack(editor, DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
		assertTrue(AssetManager.getInstance().placeholderBitmapMap.isEmpty());
	}

	@Test
	public void onlyTheFirstRunCountsAsFirstSoTheAdWaitsForALaterOne() {
		assertTrue(AssetManager.getInstance().isFirstTimeAppOpen);
		// Creating the application again, like a later start, must turn the flag off.
		RuntimeEnvironment.getApplication().onCreate();
		assertFalse(AssetManager.getInstance().isFirstTimeAppOpen);
	}
}
