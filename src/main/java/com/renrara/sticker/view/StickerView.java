/*
 * A view that draws one sticker bitmap through a matrix, which drags, scales and turns the
 * sticker. getMappedPoints gives the on-screen corners and centre, used both for the border and
 * handles and for hit tests. The owner supplies an OperationListener for delete and edit requests,
 * and turns edit on or off with setInEdit. The bitmap must be set before the first layout, and the
 * listener before any touch.
 */
package com.renrara.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.renrara.sticker.R;

/**
 * A sticker placed over the whole collage area. In edit it shows a border and three handles:
 * delete (top left), flip (bottom left) and resize/turn (bottom right). Touches outside the
 * sticker and its handles are left to the views below.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_RESIZE = 2;

	private final Bitmap deleteHandle;
	private final Bitmap flipHandle;
	private final Bitmap resizeHandle;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Maps bitmap pixels to view pixels; the horizontal flip is kept apart in flipped.
	 */
	private final Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private boolean inEdit;
	private boolean flipped;
	private int mode;
	private float lastX, lastY;
	private OperationListener operationListener;

	public StickerView(Context context) {
		super(context);
		deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
		flipHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_flip);
		resizeHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_resize);
		borderPaint.setColor(ContextCompat.getColor(context, R.color.red_e73a3d));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/** A new sticker starts in the middle of the view. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first sizing places the sticker, and later size changes keep its position.
		// Example: a 200x100 bitmap in a 1080x1500 view moves by (440, 700).
		if (oldw == 0 && oldh == 0) {
			matrix.postTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
		}
	}

	/** The sticker's corners on the view, clockwise from top left, then its centre. */
	private float[] getMappedPoints() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// Index pairs: 0-1 top left, 2-3 top right, 4-5 bottom right, 6-7 bottom left, 8-9 centre.
		float[] points = { 0, 0, w, 0, w, h, 0, h, w / 2, h / 2 };
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);
		if (flipped) {
			// Mirrors about the bitmap's vertical centre line inside the matrix, so the outline,
			// handles and hit tests stay the same whether flipped or not.
			canvas.scale(-1, 1, bitmap.getWidth() / 2f, 0);
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();

		if (inEdit) {
			float[] points = getMappedPoints();
			Path border = new Path();
			border.moveTo(points[0], points[1]);
			for (int i = 2; i < 8; i += 2) {
				border.lineTo(points[i], points[i + 1]);
			}
			border.close();
			canvas.drawPath(border, borderPaint);
			drawHandle(canvas, deleteHandle, points[0], points[1]);
			drawHandle(canvas, flipHandle, points[6], points[7]);
			drawHandle(canvas, resizeHandle, points[4], points[5]);
		}
	}

	private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
		canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, null);
	}

	private boolean isOnHandle(Bitmap handle, float handleX, float handleY, float x, float y) {
		// A handle is hit within half its bitmap width of its corner, and only while the sticker
		// is in edit.
		return inEdit && Math.hypot(x - handleX, y - handleY) <= handle.getWidth() / 2f;
	}

	private boolean isOnSticker(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		// The touch is mapped back into bitmap pixels through the inverse matrix, so the hit test
		// follows any turn or scale.
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		float[] points = getMappedPoints();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_NONE;
			// Handles are tested before the sticker, so a handle wins where it overlaps the
			// sticker's own pixels.
			if (isOnHandle(deleteHandle, points[0], points[1], x, y)) {
				operationListener.onDeleteClick();
			} else if (isOnHandle(flipHandle, points[6], points[7], x, y)) {
				flipped = !flipped;
				invalidate();
			} else if (isOnHandle(resizeHandle, points[4], points[5], x, y)) {
				mode = MODE_RESIZE;
			} else if (isOnSticker(x, y)) {
				mode = MODE_DRAG;
				if (!inEdit) {
					// A sticker not in edit asks its owner through onEdit, and still starts
					// dragging in the same gesture.
					operationListener.onEdit(this);
				}
			} else {
				// Returning false on a miss passes the touch to the views below, and this view
				// gets no more events of that gesture.
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == MODE_RESIZE) {
				// scale and turn about the centre as the handle moves from the last point to this one
				float centerX = points[8], centerY = points[9];
				// Example: centre (500, 500), last point (600, 500) and current point (500, 600)
				// both lie 100 away, giving scale 1 and a 90 degree turn.
				float scale = (float) (Math.hypot(x - centerX, y - centerY) / Math.hypot(lastX - centerX, lastY - centerY));
				float degrees = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - Math.atan2(lastY - centerY, lastX - centerX));
				matrix.postScale(scale, scale, centerX, centerY);
				matrix.postRotate(degrees, centerX, centerY);
			}
			invalidate();
			break;
		}
		// Kept for every event, so the first move after touch-down measures from the touch-down
		// point.
		lastX = x;
		lastY = y;
		return true;
	}
}
