/*
 * Robolectric tests of the editor screen built for a style: its layered content, preview bar tabs,
 * swapping backgrounds and frames, mix, clear and recreation. The content root stacks its children
 * in order, background at index 0, one placeholder per heart, then the frame image, with stickers
 * added after; the tests lean on those indices. Shown images are checked by decoding the asset
 * file and comparing pixels.
 */
package com.renrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrara.activities.MainActivity;
import com.renrara.common.objects.PhotoPlaceholderLayout;
import com.renrara.heartphotoframes.R;
import com.renrara.multitouchimage.PhotoMultitouchView;
import com.renrara.sticker.view.StickerView;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/**
	 * Works only for an ImageView showing a BitmapDrawable; any other view fails with a cast
	 * error.
	 */
	private static Bitmap shown(View imageView) {
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
	}

	/**
	 * Compares pixels with sameAs, so a separately decoded copy of the same asset passes; the path
	 * is the failure message.
	 */
	private static void assertShows(String assetPath, View imageView) throws Exception {
		try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
			assertTrue(assetPath, BitmapFactory.decodeStream(in).sameAs(shown(imageView)));
		}
	}

	@Test
	public void opensWithFirstBackgroundTheStylesHeartsAndFrameZeroAbove() throws Exception {
		MainActivity editor = User.openEditor(9).get(); // STYLE_3A: three hearts
		ViewGroup root = editor.findViewById(R.id.imgContentRootView);
		View background = root.getChildAt(0);
		assertEquals(R.id.image_content_id, background.getId());
		assertShows("backgrounds/bg_01.png", background);

		List<PhotoPlaceholderLayout> hearts = User.hearts(editor);
		assertEquals(3, hearts.size());
		// With three hearts they sit at indices 1 to 3, the frame at 4.
		assertSame(hearts.get(2), root.getChildAt(3));
		float width = background.getWidth(), height = background.getHeight();
		// second heart: centre (647, 750), size 600 on the 960 x 1440 design, turned by 45 degrees
		PhotoPlaceholderLayout heart = hearts.get(1);
		// The left edge is the design centre minus half the 600 size, scaled by width/960; y uses
		// height/1440, so the hearts stretch with the background's shape.
		assertEquals((647 - 300) / 960f * width, heart.getX(), 1);
		assertEquals((750 - 300) / 1440f * height, heart.getY(), 1);
		assertEquals(600 / 960f * width, heart.getWidth(), 1);
		assertEquals(600 / 1440f * height, heart.getHeight(), 1);
		assertEquals(45f, heart.getRotation(), 0);

		assertShows("frames/s03a_01.png", root.getChildAt(4));
	}

	@Test
	public void tabsSwitchThePreviewBarAndTheButtonShowsOrHidesIt() {
		MainActivity editor = User.openEditor(0).get();
		View bar = editor.findViewById(R.id.previewScrollView);
		ViewGroup frames = editor.findViewById(R.id.framePreviewLayout);
		ViewGroup backgrounds = editor.findViewById(R.id.backgroundPreviewLayout);
		ViewGroup stickers = editor.findViewById(R.id.stickerPreviewLayout);
		// Style 0 offers ten frames, five backgrounds and three stickers.
		assertEquals(10, frames.getChildCount());
		assertEquals(5, backgrounds.getChildCount());
		assertEquals(3, stickers.getChildCount());

		// A tab shows only its own preview row and marks only its own button selected.
		editor.findViewById(R.id.btnSelectBackground).performClick();
		assertEquals(View.GONE, frames.getVisibility());
		assertEquals(View.VISIBLE, backgrounds.getVisibility());
		assertEquals(View.GONE, stickers.getVisibility());
		assertTrue(editor.findViewById(R.id.btnSelectBackground).isSelected());
		assertFalse(editor.findViewById(R.id.btnSelectFrame).isSelected());

		View showHide = editor.findViewById(R.id.btnShowHideSelection);
		// The show/hide button toggles the whole bar and is unselected while the bar is hidden.
		showHide.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(showHide.isSelected());
		showHide.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// Hidden again, then a tab is picked: the bar comes back showing that tab's row.
		showHide.performClick();
		editor.findViewById(R.id.btnSelectSticker).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, stickers.getVisibility());
		assertEquals(View.GONE, backgrounds.getVisibility());
	}

	@Test
	public void tappingAPreviewSwapsThatImageAndMarksThePreview() throws Exception {
		MainActivity editor = User.openEditor(3).get();
		ViewGroup root = editor.findViewById(R.id.imgContentRootView);
		ViewGroup frames = editor.findViewById(R.id.framePreviewLayout);
		// Preview 3 of style 3 is the fourth frame; with two hearts the frame is child 3.
		frames.getChildAt(3).performClick();
		assertShows("frames/s02a_04.png", root.getChildAt(3));
		assertTrue(frames.getChildAt(3).isSelected());
		frames.getChildAt(5).performClick();
		// Marking a preview unmarks the one marked before.
		assertFalse(frames.getChildAt(3).isSelected());

		((ViewGroup) editor.findViewById(R.id.backgroundPreviewLayout)).getChildAt(2).performClick();
		// Background preview 2 is the third background, shown at child 0.
		assertShows("backgrounds/bg_03.png", root.getChildAt(0));
	}

	@Test
	public void mixPicksAnotherBackgroundAndFrame() throws Exception {
		MainActivity editor = User.openEditor(0).get();
		ViewGroup root = editor.findViewById(R.id.imgContentRootView);
		// Style 0 has one heart, so the frame is child 2; both must differ in pixels after mix.
		Bitmap background = shown(root.getChildAt(0)), frame = shown(root.getChildAt(2));
		editor.findViewById(R.id.btnMixPhoto).performClick();
		assertFalse(background.sameAs(shown(root.getChildAt(0))));
		assertFalse(frame.sameAs(shown(root.getChildAt(2))));
	}

	@Test
	public void clearRemovesPhotosAndStickersButKeepsBackgroundFrameAndHearts() {
		MainActivity editor = User.openEditor(3).get();
		ViewGroup root = editor.findViewById(R.id.imgContentRootView);
		User.addPhoto(editor, 0, User.photo(40, 40, Color.BLUE));
		User.addPhoto(editor, 1, User.photo(40, 40, Color.GREEN));
		((ViewGroup) editor.findViewById(R.id.stickerPreviewLayout)).getChildAt(0).performClick();
		assertEquals(1, User.children(root, StickerView.class).size());

		editor.findViewById(R.id.btnClear).performClick();
		// Only the background, the two hearts and the frame remain.
		assertEquals(4, root.getChildCount()); // background, two hearts, frame
		assertEquals(0, User.hearts(editor).get(0).getChildCount() + User.hearts(editor).get(1).getChildCount());
		// The stored photo bitmaps are dropped too.
		assertTrue(com.renrara.application.AssetManager.getInstance().placeholderBitmapMap.isEmpty());
	}

	@Test
	public void recreationBringsTheHeartsBackAtTheSavedSizeWithTheirPhotos() {
		ActivityController<MainActivity> controller = User.openEditor(3);
		MainActivity editor = controller.get();
		User.addPhoto(editor, 1, User.photo(40, 40, Color.BLUE));
		int width = User.hearts(editor).get(1).getLayoutParams().width;

		// recreate builds a new activity from the saved state; idle lets posted work put the
		// hearts back.
		MainActivity recreated = controller.recreate().get();
		User.idle();
		assertNotSame(editor, recreated);
		List<PhotoPlaceholderLayout> hearts = User.hearts(recreated);
		// The heart keeps the width laid out before, heart 0 stays empty and heart 1 gets a photo
		// view again.
		assertEquals(width, hearts.get(1).getLayoutParams().width);
		assertEquals(0, hearts.get(0).getChildCount());
		assertTrue(hearts.get(1).getChildAt(0) instanceof PhotoMultitouchView);
	}
}
