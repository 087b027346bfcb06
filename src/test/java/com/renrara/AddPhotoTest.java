/*
 * Robolectric tests of putting a photo into a heart through the gallery pick and the crop screen,
 * and of moving and turning it afterwards. Each test opens the editor through User, runs the pick
 * and crop flow, then inspects the heart placeholders' children and the image matrix of the photo
 * view placed inside one. The permission test drives the editor's own permission callback, so the
 * order of denial and grant is fixed by the test.
 */
package com.renrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.renrara.activities.MainActivity;
import com.renrara.common.objects.PhotoPlaceholderLayout;
import com.renrara.multitouchimage.PhotoMultitouchView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPhotoTest {

	@Test
	public void aPhotoPickedAndCroppedFillsTheTappedHeartAndMovesThere() {
		MainActivity editor = User.openEditor(3).get(); // STYLE_2A: two hearts
		List<PhotoPlaceholderLayout> hearts = User.hearts(editor);

		User.addPhoto(editor, 1, User.photo(80, 60, Color.BLUE));
		// After the crop result comes back, the photo view is the tapped heart's only child.
		PhotoMultitouchView photo = (PhotoMultitouchView) hearts.get(1).getChildAt(0);
		// The shown bitmap is 80 wide like the picked photo, so Done without a chosen frame mode
		// keeps the full width.
		assertEquals(80, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		assertEquals(0, hearts.get(0).getChildCount());

		// getValues fills nine floats row by row; MTRANS_X and MTRANS_Y are the translation
		// entries.
		float[] before = new float[9], after = new float[9];
		photo.getImageMatrix().getValues(before);
		// One finger from (10, 10) to (40, 30) is 30 right and 20 down, so the translation must
		// grow by exactly that.
		User.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		User.touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
		photo.getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01);

		// Filling heart 0 afterwards leaves heart 1's photo in place, each heart holding one
		// child.
		User.addPhoto(editor, 0, User.photo(50, 50, Color.RED));
		assertEquals(1, hearts.get(0).getChildCount());
		assertEquals(1, hearts.get(1).getChildCount());
	}

	@Test
	public void twoFingersZoomAndTurnThePhoto() {
		MainActivity editor = User.openEditor(0).get();
		User.addPhoto(editor, 0, User.photo(80, 80, Color.BLUE));
		PhotoMultitouchView photo = (PhotoMultitouchView) User.hearts(editor).get(0).getChildAt(0);
		Matrix before = new Matrix(photo.getImageMatrix());

		User.touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
		// ACTION_POINTER_DOWN with index 1 shifted into the action's index bits tells the view a
		// second finger landed, 10 pixels right of the first.
		User.touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 60, 50);
		User.touch(photo, MotionEvent.ACTION_MOVE, 50, 50, 60, 50);
		User.touch(photo, MotionEvent.ACTION_MOVE, 50, 50, 50, 70); // twice as far apart, a quarter turn
		// Before inverted, then the new matrix, is the change alone; mapVectors ignores
		// translation, so (1, 0) shows only scale and turn: the finger gap (10, 0) became (0, 20),
		// which sends (1, 0) to (0, 2).
		float[] mapped = { 1, 0 };
		Matrix change = new Matrix();
		before.invert(change);
		change.postConcat(photo.getImageMatrix());
		change.mapVectors(mapped);
		assertEquals(0, mapped[0], 0.01);
		assertEquals(2, mapped[1], 0.01);
	}

	@Test
	public void aCropLeftWithBackAddsNoPhoto() {
		MainActivity editor = User.openEditor(3).get();
		// pickPhoto stops at the crop request, so the test can open the crop screen and leave it
		// itself.
		Intent cropRequest = User.pickPhoto(editor, 0, User.photo(40, 40, Color.BLUE));
		Activity crop = User.openCrop(cropRequest);
		crop.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		// The activities aren't linked under Robolectric, so the canceled result is handed to the
		// editor by hand.
		shadowOf(editor).receiveResult(cropRequest, Activity.RESULT_CANCELED, null);
		assertEquals(0, User.hearts(editor).get(0).getChildCount());
	}

	@Test
	public void theGalleryOpensOnlyOnceReadingIsAllowed() {
		MainActivity editor = User.openEditor(0).get();
		// With reading not yet allowed, the tap starts the permission request instead of the
		// gallery.
		User.hearts(editor).get(0).performClick();
		assertEquals(110, shadowOf(editor).getNextStartedActivityForResult().requestCode); // the permission request
		String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE };

		// A denial starts nothing and shows a toast.
		editor.onRequestPermissionsResult(110, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		assertEquals("Permission denied!", ShadowToast.getTextOfLatestToast());

		// A later grant with the same request code opens the image picker without another tap.
		editor.onRequestPermissionsResult(110, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
	}
}
