/*
 * Robolectric tests of the crop screen's frame modes, rotate and flip buttons, and touch-moved
 * frame, all on a 200 x 100 image of four coloured quarters. Each crop opens a fresh crop screen
 * for heart 0 of the editor opened before each test, clicks buttons in order, presses Done and
 * reads the result from AssetManager's placeholderBitmapMap under key 0. The crop field is shared
 * between openCrop and done, so done must follow an openCrop.
 */
package com.renrara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.renrara.activities.CropImageActivity;
import com.renrara.activities.MainActivity;
import com.renrara.application.AssetManager;
import com.renrara.cropview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
	private MainActivity editor;
	/**
	 * Set by openCrop and read by done; holds the latest crop screen only.
	 */
	private CropImageActivity crop;

	@Before
	public void openEditor() {
		editor = User.openEditor(0).get();
	}

	/** 200 x 100: red top left, blue top right, green bottom left, yellow bottom right. */
	private static Bitmap quarters() {
		Bitmap photo = User.photo(200, 100, Color.YELLOW);
		Canvas canvas = new Canvas(photo);
		Paint paint = new Paint();
		// Each row is colour, left and top of a 100 x 50 quarter; the yellow base stays in the
		// bottom right.
		int[][] quarters = { { Color.RED, 0, 0 }, { Color.BLUE, 100, 0 }, { Color.GREEN, 0, 50 } };
		for (int[] quarter : quarters) {
			paint.setColor(quarter[0]);
			canvas.drawRect(quarter[1], quarter[2], quarter[1] + 100, quarter[2] + 50, paint);
		}
		return photo;
	}

	/**
	 * Buttons are clicked in the given order, so later ones act on the earlier result, such as fit
	 * after rotate.
	 */
	private void openCrop(int... buttonIds) {
		crop = User.openCrop(User.pickPhoto(editor, 0, quarters()));
		for (int id : buttonIds) {
			crop.findViewById(id).performClick();
		}
	}

	private Bitmap done() {
		crop.findViewById(R.id.buttonDone).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Key 0 is the heart index openCrop passes to pickPhoto.
		return AssetManager.getInstance().placeholderBitmapMap.get(0);
	}

	private Bitmap crop(int... buttonIds) {
		openCrop(buttonIds);
		return done();
	}

	@Test
	public void eachFrameModeCropsToItsRatio() {
		// Each row is a button id and the expected width and height ratio; free and fit-image
		// expect the image's own 200:100.
		int[][] modes = { { R.id.buttonFree, 200, 100 }, { R.id.buttonFitImage, 200, 100 }, { R.id.button1_1, 1, 1 },
				{ R.id.button3_4, 3, 4 }, { R.id.button4_3, 4, 3 }, { R.id.button9_16, 9, 16 }, { R.id.button16_9, 16, 9 },
				{ R.id.button7_5, 7, 5 } };
		for (int[] mode : modes) {
			Bitmap cropped = crop(mode[0]);
			assertEquals((float) mode[1] / mode[2], (float) cropped.getWidth() / cropped.getHeight(), 0.02);
			// At an exact ratio both terms equal the height, and the smaller guards against
			// rounding either way; 100 means the frame fills the image's full height, the limiting
			// side for every ratio here, as 3:4 gives 75 x 100 and 16:9 about 178 x 100.
			assertEquals(100, Math.min(cropped.getHeight(), cropped.getWidth() * mode[2] / mode[1]), 1);
		}
		Bitmap circle = crop(R.id.buttonCircle);
		assertEquals(100, circle.getWidth());
		assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
		// This point lies in the red quarter and inside the circle, while the corner at (2, 2)
		// falls outside it and is left fully transparent.
		assertEquals(Color.RED, circle.getPixel(40, 40));
	}

	@Test
	public void rotateAndFlipTurnTheImage() {
		// After the turn the image is 100 x 200 and fit covers all of it; green, formerly bottom
		// left, now sits top left.
		Bitmap rotated = crop(R.id.buttonRotateImage, R.id.buttonFitImage);
		assertEquals(100, rotated.getWidth());
		assertEquals(200, rotated.getHeight());
		assertEquals(Color.GREEN, rotated.getPixel(2, 2));
		// Each crop call opens a fresh screen, so the flips don't add up: horizontal brings blue
		// to the top left, vertical brings green.
		assertEquals(Color.BLUE, crop(R.id.buttonFlipHImage).getPixel(2, 2));
		assertEquals(Color.GREEN, crop(R.id.buttonFlipVImage).getPixel(2, 2));
	}

	@Test
	public void theFrameMovesInsideTheImageAndItsCornerResizesItAtTheRatio() {
		openCrop(R.id.button1_1);
		android.view.View view = crop.findViewById(R.id.cropImageView);
		// The image is scaled by the smaller of the two ratios and centred in the view; scale
		// turns image pixels into view pixels.
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		// The square frame spans the full height and starts at image x 50, the image being
		// centred.
		float left = view.getWidth() / 2f - 50 * scale, top = (view.getHeight() - 100 * scale) / 2;

		// The press is at image (70, 20), inside the frame; the 80-pixel drag can move the frame
		// only 50 before its right edge reaches x 200.
		User.touch(view, MotionEvent.ACTION_DOWN, left + 20 * scale, top + 20 * scale);
		User.touch(view, MotionEvent.ACTION_MOVE, left + 100 * scale, top + 20 * scale); // stops at the right edge
		User.touch(view, MotionEvent.ACTION_UP, left + 100 * scale, top + 20 * scale);
		// The frame's top left corner is now at image x 100, the start of the blue quarter.
		left += 50 * scale;
		User.touch(view, MotionEvent.ACTION_DOWN, left, top);
		// Dragging that corner by 20 and 10 shrinks the frame, and the 1:1 ratio makes it 80 x 80,
		// blue at its top left and yellow at its bottom right.
		User.touch(view, MotionEvent.ACTION_MOVE, left + 20 * scale, top + 10 * scale);
		Bitmap cropped = done();
		assertEquals(80, cropped.getWidth(), 1);
		assertEquals(80, cropped.getHeight(), 1);
		assertEquals(Color.BLUE, cropped.getPixel(0, 2));
		assertEquals(Color.YELLOW, cropped.getPixel(79, 79));
	}
}
