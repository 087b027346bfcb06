/*
 * A custom view for choosing a crop rectangle over a bitmap. setImageBitmap and size changes fit
 * the image centred in the view as imageRect and reset the frame; a crop-mode change resets the
 * frame too. Touches move the frame, or drag one corner against the fixed opposite corner, always
 * inside imageRect. getCroppedBitmap maps the frame from view pixels to bitmap pixels. Rotate and
 * flip replace the bitmap and start again from a fresh frame.
 */
package com.renrara.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted in the view with a crop frame over it. The frame is dragged inside the
 * image and resized by its corners, held to the crop mode's width to height ratio.
 */
public class CropImageView extends View {

	public enum CropMode {
		/**
		 * Ratios are width over height, and 0 means no ratio is kept. FIT_IMAGE and CUSTOM get
		 * their real ratio from getRatio instead.
		 */
		FREE(0), FIT_IMAGE(0), RATIO_1_1(1), RATIO_3_4(3 / 4f), RATIO_4_3(4 / 3f), RATIO_9_16(9 / 16f), RATIO_16_9(16 / 9f),
		CUSTOM(0), CIRCLE(1);

		private final float ratio;

		CropMode(float ratio) {
			this.ratio = ratio;
		}
	}

	private static final int ACTION_NONE = 0;
	private static final int ACTION_MOVE = 1;
	private static final int ACTION_RESIZE = 2;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint overlayPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleSize;
	private final RectF imageRect = new RectF();
	private final RectF frame = new RectF();
	private Bitmap bitmap;
	private CropMode cropMode = CropMode.FREE;
	private float customRatio;
	private int touchAction;
	// corner of the frame that stays put while the touched corner is dragged
	private float anchorX, anchorY;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 24 dp. It also sets the frame line to a twelfth (2 dp), the corner dots to a quarter as
		// radius (6 dp) and the corner touch radius.
		handleSize = 24 * getResources().getDisplayMetrics().density;
		overlayPaint.setColor(0xAA000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(handleSize / 12);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		layoutImage();
	}

	public void setCropMode(CropMode cropMode) {
		this.cropMode = cropMode;
		resetFrame();
	}

	public void setCustomRatio(int ratioX, int ratioY) {
		customRatio = (float) ratioX / ratioY;
		setCropMode(CropMode.CUSTOM);
	}

	public void rotateImage() {
		transformImage(90, 1, 1);
	}

	public void flipHorizontal() {
		transformImage(0, -1, 1);
	}

	public void flipVertical() {
		transformImage(0, 1, -1);
	}

	private void transformImage(float degrees, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		matrix.postScale(scaleX, scaleY);
		// A new bitmap is built from the old one through the matrix, so a 90 degree turn swaps
		// width and height. setImageBitmap then refits it and replaces the previous frame.
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/** Width to height ratio of the frame, 0 for none. */
	private float getRatio() {
		if (cropMode == CropMode.FIT_IMAGE) {
			// Follows the bitmap's current shape, so after a rotation a 2000x1000 image gives 0.5
			// instead of 2.
			return (float) bitmap.getWidth() / bitmap.getHeight();
		}
		return cropMode == CropMode.CUSTOM ? customRatio : cropMode.ratio;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutImage();
	}

	private void layoutImage() {
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		// Fits the whole image, centred. Example: a 2000x1000 bitmap in a 1000x1000 view scales by
		// 0.5 to 1000x500 at (0, 250, 1000, 750).
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
		imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
		resetFrame();
	}

	/** The largest frame of the mode's ratio in the middle of the image. */
	private void resetFrame() {
		float ratio = getRatio(), width = imageRect.width(), height = imageRect.height();
		if (ratio > 0) {
			// Shrinks whichever side is too long for the ratio. Continuing the example with 1:1:
			// width min(1000, 500) = 500 and height 500, so the frame is (250, 250, 750, 750).
			width = Math.min(width, height * ratio);
			height = width / ratio;
		}
		frame.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2, imageRect.centerX() + width / 2,
				imageRect.centerY() + height / 2);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		Path overlay = new Path();
		// Even-odd fill turns the frame into a hole, so only the image outside it is darkened. In
		// CIRCLE mode the hole is the oval inside the frame, while the border drawn below stays
		// rectangular.
		overlay.setFillType(Path.FillType.EVEN_ODD);
		overlay.addRect(imageRect, Path.Direction.CW);
		if (cropMode == CropMode.CIRCLE) {
			overlay.addOval(frame, Path.Direction.CW);
		} else {
			overlay.addRect(frame, Path.Direction.CW);
		}
		canvas.drawPath(overlay, overlayPaint);

		framePaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(frame, framePaint);
		framePaint.setStyle(Paint.Style.FILL);
		for (float x : new float[] { frame.left, frame.right }) {
			for (float y : new float[] { frame.top, frame.bottom }) {
				canvas.drawCircle(x, y, handleSize / 4, framePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch inside the frame starts a move. A touch within handleSize of any corner
			// switches to resize, even just outside the frame.
			touchAction = frame.contains(x, y) ? ACTION_MOVE : ACTION_NONE;
			for (float cornerX : new float[] { frame.left, frame.right }) {
				for (float cornerY : new float[] { frame.top, frame.bottom }) {
					if (Math.hypot(x - cornerX, y - cornerY) <= handleSize) {
						touchAction = ACTION_RESIZE;
						// The anchor is the opposite corner: left + right - cornerX, so touching
						// left 250 of a 250 to 750 frame anchors at 750.
						anchorX = frame.left + frame.right - cornerX;
						anchorY = frame.top + frame.bottom - cornerY;
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchAction == ACTION_MOVE) {
				// Each delta is clamped between the gap to the image's left or top edge and the
				// gap to its right or bottom edge, so the frame slides up to the image edge and
				// stops there.
				frame.offset(Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX)),
						Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY)));
			} else if (touchAction == ACTION_RESIZE) {
				// The touch is clamped into the image first, so the resized frame never leaves it.
				resizeFrame(Math.max(imageRect.left, Math.min(imageRect.right, x)), Math.max(imageRect.top, Math.min(imageRect.bottom, y)));
			}
			invalidate();
			break;
		}
		// Stored on every event, touch-down included, so the first move measures from the
		// touch-down point.
		lastX = x;
		lastY = y;
		return true;
	}

	/** Spans the frame from the anchor to the corner at (x, y), shrunk to the ratio. */
	private void resizeFrame(float x, float y) {
		float ratio = getRatio(), width = Math.abs(x - anchorX), height = Math.abs(y - anchorY);
		if (ratio > 0) {
			width = Math.min(width, height * ratio);
			height = width / ratio;
		}
		// A frame smaller than a handle is not applied; the frame keeps its last size and the next
		// move tries again.
		if (width < handleSize || height < handleSize) {
			return;
		}
		// Example with ratio 1, anchor (750, 750) and touch (300, 400): sizes 450 and 350 shrink
		// to 350 each, so the frame becomes (400, 400, 750, 750).
		float left = x < anchorX ? anchorX - width : anchorX, top = y < anchorY ? anchorY - height : anchorY;
		frame.set(left, top, left + width, top + height);
	}

	/** The part of the image under the frame; for CIRCLE, round with a transparent outside. */
	public Bitmap getCroppedBitmap() {
		float scale = imageRect.width() / bitmap.getWidth();
		// View pixels become bitmap pixels as the frame's offset from imageRect divided by scale.
		// With scale 0.5, frame (250, 250, 750, 750) and imageRect top 250, this gives left 500
		// and top 0.
		int left = (int) ((frame.left - imageRect.left) / scale), top = (int) ((frame.top - imageRect.top) / scale);
		// Sizes are capped at the pixels left after left or top and kept at least 1, since
		// rounding can step one pixel past the bitmap's edge.
		int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width() / scale)));
		int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height() / scale)));
		Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
		if (cropMode != CropMode.CIRCLE) {
			return cropped;
		}
		Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The shader paints the crop only inside the oval; the rest of the new ARGB_8888 bitmap
		// stays transparent.
		new Canvas(circle).drawOval(new RectF(0, 0, width, height), paint);
		return circle;
	}
}
