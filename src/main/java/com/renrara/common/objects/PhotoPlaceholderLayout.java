/*
 * A frame layout that clips its own drawing and its children to a heart path, which is rebuilt
 * whenever the layout's size changes.
 */
package com.renrara.common.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.FrameLayout;

/**
 * Holds the photo of one placeholder; its background and children are drawn only inside the
 * placeholder's shape, the heart (the only {@link com.renrara.common.enums.PhotoPlaceholderShapeEnum}).
 */
public class PhotoPlaceholderLayout extends FrameLayout {
	private final Path shapePath = new Path();

	public PhotoPlaceholderLayout(Context context, PhotoPlaceholderParams params) {
		super(context);
		// A FrameLayout without a background skips draw and goes straight to its children; this
		// line makes draw, and with it the clip, run.
		setWillNotDraw(false);
	}

	/**
	 * The heart is a square with a circle on its top and on its left side, so it stands upright
	 * when the layout is turned by DevConstants.HEART_SHAPE_ROTATION (45 degrees).
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		shapePath.reset();
		// Example for 100x100: side 58, left and top 21. The circles centre on (50, 21) and (21,
		// 50) with radius 29, and the square spans 21 to 79.
		float side = Math.min(w, h) * 0.58f, left = (w - side) / 2, top = (h - side) / 2;
		shapePath.addCircle(left + side / 2, top, side / 2, Path.Direction.CW);
		shapePath.addCircle(left, top + side / 2, side / 2, Path.Direction.CW);
		shapePath.addRect(left, top, left + side, top + side, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(shapePath);
		super.draw(canvas);
		canvas.restore();
	}
}
