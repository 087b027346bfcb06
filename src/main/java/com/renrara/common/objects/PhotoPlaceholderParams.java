/*
 * Stores a placeholder's geometry in design pixels and turns it into fractions of the frame when
 * read.
 */
package com.renrara.common.objects;

import com.renrara.common.enums.PhotoPlaceholderShapeEnum;

/**
 * A placeholder as designed on the frame image: centre (x, y) and size in design pixels, read back
 * as fractions of the frame so that it can be laid out on a frame of any size.
 */
public class PhotoPlaceholderParams {
	private float x, y, width, height, rotation;
	private float frameWidth, frameHeight;
	private PhotoPlaceholderShapeEnum shape;

	public PhotoPlaceholderParams(int x, int y, int width, int height, float rotation, int frameWidth, int frameHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public PhotoPlaceholderParams setShape(PhotoPlaceholderShapeEnum shape) {
		this.shape = shape;
		return this;
	}

	/** Left edge as a fraction of the frame width. */
	public float getX() {
		// Example: x 300, width 200 and frame width 1000 give (300 - 100) / 1000 = 0.2; getWidth
		// gives 0.2 too.
		return (x - width / 2) / frameWidth;
	}

	/** Top edge as a fraction of the frame height. */
	public float getY() {
		return (y - height / 2) / frameHeight;
	}

	public float getWidth() {
		return width / frameWidth;
	}

	public float getHeight() {
		return height / frameHeight;
	}

	/**
	 * Returned as stored, not as a fraction; only position and size depend on the frame.
	 */
	public float getRotation() {
		return rotation;
	}
}
