/*
 * Walks stickers through their whole use in the editor: adding two from previews, flipping,
 * moving, focusing, deleting and resizing with a turn. All touches go to the content root, in root
 * coordinates, and land on a sticker's body or a corner handle; which sticker acts depends on
 * which one is in edit, so the steps must run in this order.
 */
package com.renrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renrara.activities.MainActivity;
import com.renrara.heartphotoframes.R;
import com.renrara.sticker.view.StickerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	/**
	 * Every gesture is down, one move, up, as the helpers below send it.
	 */
	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		User.touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
		User.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		User.touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void tap(View view, float x, float y) {
		// A tap is a drag of zero length.
		drag(view, x, y, x, y);
	}

	/**
	 * Draws the view into a new bitmap so two states can be compared by pixels.
	 */
	private static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void stickersAreAddedMovedFlippedTurnedAndDeletedWhereTheEditFocusIs() {
		MainActivity editor = User.openEditor(0).get();
		ViewGroup root = editor.findViewById(R.id.imgContentRootView);
		editor.findViewById(R.id.btnSelectSticker).performClick();
		ViewGroup previews = editor.findViewById(R.id.stickerPreviewLayout);
		previews.getChildAt(0).performClick();
		previews.getChildAt(2).performClick();
		User.idle();
		List<StickerView> stickers = User.children(root, StickerView.class);
		assertEquals(2, stickers.size());
		StickerView first = stickers.get(0), second = stickers.get(1);
		// The newest sticker is the root's last child, drawn on top.
		assertSame(second, root.getChildAt(root.getChildCount() - 1));

		// both start in the middle; the newest is in edit, so its flip handle (bottom left) mirrors it
		float size = Math.round(240 * root.getWidth() / 960f);
		float left = (first.getWidth() - size) / 2, top = (first.getHeight() - size) / 2;
		Bitmap unflipped = drawn(second);
		// The point (left, top + size) is the bottom left corner.
		tap(root, left, top + size);
		assertFalse(unflipped.sameAs(drawn(second)));

		// move the newest aside; a touch on the first gives it the focus, it moves, and its delete handle removes it
		drag(root, left + size / 2, top + size / 2, left + size * 1.5f, top + size / 2);
		tap(root, left + size / 2, top + size / 2);
		drag(root, left + size / 2, top + size / 2, left + size / 2, top + size / 2 + 20);
		// The first moved 20 down, so its top left corner, the delete handle, is now 20 lower.
		tap(root, left, top + 20);
		assertNull(first.getParent());

		// a tap of the empty area leaves none in edit: the second's delete corner then only focuses it
		root.performClick();
		// The second's left edge is now at left + size, so this point is just inside its top left
		// corner.
		tap(root, left + size + 3, top + 3);
		assertNotNull(second.getParent());

		// its resize handle (bottom right) doubles it and turns it a quarter about its centre
		float centerX = left + size * 1.5f, centerY = top + size / 2;
		// The corner offset goes from (s/2, s/2) to (s, -s): the length doubles and the direction
		// turns a quarter; the top left offset (-s/2, -s/2) therefore becomes (-s, s).
		drag(root, centerX + size / 2, centerY + size / 2, centerX + size, centerY - size);
		tap(root, centerX - size, centerY + size); // the delete handle, now bottom left
		assertNull(second.getParent());
	}
}
