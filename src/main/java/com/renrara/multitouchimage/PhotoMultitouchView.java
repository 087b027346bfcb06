/*
 * Keeps one matrix, set to a centred cover fit on each size change and afterwards changed only by
 * touch. Each event is compared with the last one to get the step to apply.
 */
package com.renrara.multitouchimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo that first covers the view; one finger drags it, two fingers zoom and turn it.
 */
public class PhotoMultitouchView extends ImageView {
	private final Matrix matrix = new Matrix();
	// state of the last event: pointers used (0 after a pointer went up or a second one down),
	// their centre, distance and angle
	private int lastPointerCount;
	private float lastX, lastY, lastDistance, lastAngle;

	public PhotoMultitouchView(Context context, Drawable drawable) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setImageDrawable(drawable);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int imageWidth = getDrawable().getIntrinsicWidth(), imageHeight = getDrawable().getIntrinsicHeight();
		// Uses max rather than min, so the image covers the view and is cropped. Example: 1000x500
		// in 500x500 scales by 1 and shifts -250 in x. The drawable needs a positive intrinsic
		// size.
		float scale = Math.max((float) w / imageWidth, (float) h / imageHeight);
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - imageWidth * scale) / 2, (h - imageHeight * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first two pointers count. With one pointer both indices are 0, so the centre is
		// that finger and the distance and angle are 0.
		int pointerCount = Math.min(event.getPointerCount(), 2), last = pointerCount - 1;
		float x = (event.getX(0) + event.getX(last)) / 2, y = (event.getY(0) + event.getY(last)) / 2;
		float dx = event.getX(last) - event.getX(0), dy = event.getY(last) - event.getY(0);
		float distance = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		int action = event.getActionMasked();

		// A step applies only when the pointer count matches the last event, so a finger landing
		// or lifting is recorded but makes no jump.
		if (action == MotionEvent.ACTION_MOVE && pointerCount == lastPointerCount) {
			matrix.postTranslate(x - lastX, y - lastY);
			if (pointerCount == 2) {
				// Scales and turns about the current centre by the change since the last event.
				matrix.postScale(distance / lastDistance, distance / lastDistance, x, y);
				matrix.postRotate(angle - lastAngle, x, y);
			}
			setImageMatrix(matrix);
		}
		lastPointerCount = action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN ? pointerCount : 0;
		lastX = x;
		lastY = y;
		lastDistance = distance;
		lastAngle = angle;
		return true;
	}
}
