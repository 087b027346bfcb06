/*
 * Helpers for photos: sizing previews from dp, fitting a bitmap into a square, and decoding a
 * content URI at a reduced size.
 */
package com.renrara.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class PhotoUtils {
	/** Side of a preview in the selection bar, in dp. */
	private static final int IMAGE_PREVIEW_SIZE_DP = 64;

	private PhotoUtils() {
	}

	public static int getImagePreviewSize(Context context) {
		// Converts dp to pixels, rounding by adding 0.5: at density 2.625, 64 dp gives 168.5,
		// which truncates to 168.
		return (int) (IMAGE_PREVIEW_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Scales the bitmap to fit a square of the given side, keeping its width to height ratio.
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int size) {
		// Example: 400x200 into 100 picks min(0.25, 0.5) = 0.25, giving 100x50.
		return scaleImageByRatio(bitmap, Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight()));
	}

	public static Bitmap scaleImageByRatio(Bitmap bitmap, float ratio) {
		// Each side is kept at least 1 pixel, since createScaledBitmap rejects a zero size.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}

	/**
	 * Decodes the image at uri, halving it (inSampleSize) until width times height fits maxPixels.
	 */
	public static Bitmap loadImage(Context context, Uri uri, int maxPixels) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the size into outWidth and outHeight; decode opens the stream
		// again for the real pass.
		decode(context, uri, options);
		options.inSampleSize = 1;
		// The long cast keeps the product from overflowing int. Example: 4000x3000 with maxPixels
		// 2000000 tries 12000000, then 3000000 at 2, then 750000 at 4, which fits.
		while ((long) (options.outWidth / options.inSampleSize) * (options.outHeight / options.inSampleSize) > maxPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(context, uri, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode image " + uri);
		}
		return bitmap;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
