/*
 * Builds a fixed catalogue of frame layouts, each pairing a FrameStyleEnum value with the ordered
 * list of heart-shaped photo placeholders that layout holds. The catalogue lives in the shared
 * static list availableStyles, which the static initializer fills once when the class is first
 * loaded, so callers read it without any setup call. Each FrameStyle carries only its enum and
 * placeholder list. getPhotoNumber derives a layout's photo count from the size of that list, and
 * the two getters return the stored values unchanged.
 */
package com.renrara.objects;

import com.renrara.common.enums.PhotoPlaceholderShapeEnum;
import com.renrara.common.objects.PhotoPlaceholderParams;
import com.renrara.constants.DevConstants;
import com.renrara.enums.FrameStyleEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameStyle {
	private FrameStyleEnum frameStyleEnum;
	/**
	 * Holds the list passed to the constructor by reference. Its order is the placeholder order
	 * the style exposes, and its size is the photo count.
	 */
	private List<PhotoPlaceholderParams> photoPlaceholders = null;
	/**
	 * Stays null only until the static initializer has run. After that it holds 14 styles in the
	 * order 1A, 1B, 1C, 2A to 2F, 3A to 3E, so a position in the list identifies a style only
	 * while that insertion order is kept.
	 */
	static public List<FrameStyle> availableStyles = null;

	static {
		// Runs once, when the class is initialized and before any constructor or other static
		// member of FrameStyle is used, which is why availableStyles is already populated on first
		// read.
		initializeFrameStyle();
	}
	
	/**
	 * Stores both arguments as given, with no null check and no copy. A null placeholder list is
	 * accepted here but makes getPhotoNumber throw NullPointerException.
	 */
	public FrameStyle(FrameStyleEnum frameType, List<PhotoPlaceholderParams> photoPlaceholders) {
		super();
		this.frameStyleEnum = frameType;
		this.photoPlaceholders = photoPlaceholders;
	}

	/**
	 * Counts the placeholders instead of storing a number, so the result always agrees with the
	 * list. STYLE_2A is built from two entries, so it returns 2.
	 */
	public int getPhotoNumber() {
		return this.photoPlaceholders.size();
	}

	/**
	 * Fills {@link FrameStyle#availableStyles} data of available styles for style selector.
	 */
	static private void initializeFrameStyle() {
		// Assigns a fresh list, so calling this a second time would replace the catalogue rather
		// than append to it.
		availableStyles = new ArrayList<FrameStyle>();
		
		// Arrays.asList returns a fixed-size list backed by its arguments. The style's
		// placeholders can be replaced with set, but adding or removing one throws
		// UnsupportedOperationException. Each element is the value returned by setShape on the
		// newly built params object.
		List<PhotoPlaceholderParams> heartList1a = Arrays.asList(
				new PhotoPlaceholderParams(680, 720, 1200, 1200, 45f,
						DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART));
		// The order of these add calls fixes each style's index in availableStyles, so STYLE_1A is
		// index 0.
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_1A, 
				heartList1a));
		
		List<PhotoPlaceholderParams> heartList1b = Arrays.asList(
				new PhotoPlaceholderParams(650, 750, 1200, 1200, 70f,
						DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART));
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_1B, 
				heartList1b));
		
		List<PhotoPlaceholderParams> heartList1c = Arrays.asList(
				new PhotoPlaceholderParams(705, 710, 1200, 1200, 20f,
						DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART));
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_1C, 
				heartList1c));

		// All entries share the HEART shape and the final argument pair FRAME_WIDTH, FRAME_HEIGHT. Styles differ
		// only in the first five arguments.
		List<PhotoPlaceholderParams> heartList2a = Arrays.asList(
				new PhotoPlaceholderParams(244, 500, 907, 907, 70f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(700, 1072, 907, 907, 20f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		// Two-entry lists start here, so getPhotoNumber returns 2 for STYLE_2A through STYLE_2F.
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_2A, 
				heartList2a));
		
		List<PhotoPlaceholderParams> heartList2b = Arrays.asList(
				new PhotoPlaceholderParams(247, 432, 900, 900, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(697, 1072, 900, 900, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_2B, 
				heartList2b));
		
		List<PhotoPlaceholderParams> heartList2c = Arrays.asList(
				new PhotoPlaceholderParams(630, 525, 1200, 1200, 70f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(697, 1125, 600, 600, 20f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_2C, 
				heartList2c));
		
		List<PhotoPlaceholderParams> heartList2d = Arrays.asList(
				new PhotoPlaceholderParams(347, 325, 600, 600, 30f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(630, 1050, 1000, 1000, 60f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_2D, 
				heartList2d));
		
		List<PhotoPlaceholderParams> heartList2e = Arrays.asList(
				new PhotoPlaceholderParams(622, 350, 600, 600, 60f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(330, 1003, 1000, 1000, 60f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_2E, 
				heartList2e));

		List<PhotoPlaceholderParams> heartList2f = Arrays.asList(
				new PhotoPlaceholderParams(683, 310, 1200, 1200, 20f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(677, 1155, 1200, 1200, 70f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_2F, 
				heartList2f));
		
		List<PhotoPlaceholderParams> heartList3a = Arrays.asList(
				new PhotoPlaceholderParams(300, 350, 600, 600, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(647, 750, 600, 600, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART),
				new PhotoPlaceholderParams(300, 1150, 600, 600, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		// From here each list has three entries, giving a photo count of 3 for STYLE_3A through
		// STYLE_3E.
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_3A, 
				heartList3a));
		
		// Differs from 3A only in the fifth argument of every entry and in the third entry's first
		// argument, 298 instead of 300.
		List<PhotoPlaceholderParams> heartList3b = Arrays.asList(
				new PhotoPlaceholderParams(300, 350, 600, 600, 70f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(647, 750, 600, 600, 20f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART),
				new PhotoPlaceholderParams(298, 1150, 600, 600, 70f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_3B, 
				heartList3b));
		
		List<PhotoPlaceholderParams> heartList3c = Arrays.asList(
				new PhotoPlaceholderParams(172, 300, 600, 600, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(472, 750, 600, 600, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART),
				new PhotoPlaceholderParams(775, 1200, 600, 600, 45f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_3C, 
				heartList3c));

		List<PhotoPlaceholderParams> heartList3d = Arrays.asList(
				new PhotoPlaceholderParams(699, 404, 910, 910, 20f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(297, 900, 705, 705, 60f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART),
				new PhotoPlaceholderParams(747, 1203, 503, 503, 20f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_3D, 
				heartList3d));

		List<PhotoPlaceholderParams> heartList3e = Arrays.asList(
				new PhotoPlaceholderParams(697, 275, 503, 503, 30f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART), 
				new PhotoPlaceholderParams(248, 627, 703, 703, 30f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART),
				new PhotoPlaceholderParams(800, 1075, 910, 910, 30f, DevConstants.FRAME_WIDTH, DevConstants.FRAME_HEIGHT).setShape(PhotoPlaceholderShapeEnum.HEART)
				);
		// This is the last add, so STYLE_3E sits at index 13, the final position.
		availableStyles.add(new FrameStyle(FrameStyleEnum.STYLE_3E, 
				heartList3e));
	}

	public FrameStyleEnum getFrameStyleEnum() {
		return frameStyleEnum;
	}

	/**
	 * Returns the stored list itself, so a caller's set on it changes the placeholders this style
	 * and every other holder of the list see.
	 */
	public List<PhotoPlaceholderParams> getPhotoPlaceholders() {
		return photoPlaceholders;
	}
}
