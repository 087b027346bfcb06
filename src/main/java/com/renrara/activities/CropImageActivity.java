/*
 * Lets the user crop the photo of the current placeholder through a CropImageView. The photo comes
 * from the shared AssetManager map at currentPlaceholderIndex, so the caller must set both before
 * starting this screen. The crop-mode buttons reset the crop frame. Rotate and flip replace the
 * image and reset the frame as well. Done writes the crop back into the same map entry.
 */
package com.renrara.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renrara.application.AssetManager;
import com.renrara.cropview.CropImageView;
import com.renrara.cropview.CropImageView.CropMode;
import com.renrara.cropview.R;

/**
 * Crops the photo of the current placeholder. Done puts the crop back in its place and returns
 * RESULT_OK; Back returns RESULT_CANCELED and leaves the photo as picked.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Every id here gets this activity as its click listener in onCreate; an id that has no case
	 * in onClick is clicked without effect.
	 */
	private static final int[] BUTTON_IDS = { R.id.buttonFree, R.id.buttonFitImage, R.id.button1_1, R.id.button3_4,
			R.id.button4_3, R.id.button9_16, R.id.button16_9, R.id.button7_5, R.id.buttonCircle, R.id.buttonRotateImage,
			R.id.buttonFlipHImage, R.id.buttonFlipVImage, R.id.buttonDone };

	private CropImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		cropImageView = findViewById(R.id.cropImageView);
		AssetManager assetManager = AssetManager.getInstance();
		// A missing entry gives a null bitmap, and the view then neither lays out nor draws
		// anything.
		cropImageView.setImageBitmap(assetManager.placeholderBitmapMap.get(assetManager.currentPlaceholderIndex));
		for (int id : BUTTON_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonFree:
			cropImageView.setCropMode(CropMode.FREE);
			break;
		case R.id.buttonFitImage:
			cropImageView.setCropMode(CropMode.FIT_IMAGE);
			break;
		case R.id.button1_1:
			cropImageView.setCropMode(CropMode.RATIO_1_1);
			break;
		case R.id.button3_4:
			cropImageView.setCropMode(CropMode.RATIO_3_4);
			break;
		case R.id.button4_3:
			cropImageView.setCropMode(CropMode.RATIO_4_3);
			break;
		case R.id.button9_16:
			cropImageView.setCropMode(CropMode.RATIO_9_16);
			break;
		case R.id.button16_9:
			cropImageView.setCropMode(CropMode.RATIO_16_9);
			break;
		case R.id.button7_5:
			// 7:5 has no CropMode of its own; the view stores 7 / 5 = 1.4 and switches to CUSTOM.
			cropImageView.setCustomRatio(7, 5);
			break;
		case R.id.buttonCircle:
			cropImageView.setCropMode(CropMode.CIRCLE);
			break;
		case R.id.buttonRotateImage:
			cropImageView.rotateImage();
			break;
		case R.id.buttonFlipHImage:
			cropImageView.flipHorizontal();
			break;
		case R.id.buttonFlipVImage:
			cropImageView.flipVertical();
			break;
		case R.id.buttonDone:
			AssetManager assetManager = AssetManager.getInstance();
			// Overwrites the placeholder's photo in the shared map; the result intent carries
			// nothing, so later reads of that index see the crop.
			assetManager.placeholderBitmapMap.put(assetManager.currentPlaceholderIndex, cropImageView.getCroppedBitmap());
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
