/*
 * Shared base for collage editors. A subclass builds its views in initializeContentView. It must
 * set recentAction before calling checkIfPermissionGranted, so that a later permission answer
 * resumes the right action. Saving draws the wrapper view into a PNG under Pictures in a folder
 * named after the app. It then shares the PNG for SHARE_IMAGE and may show the interstitial ad.
 */
package com.renrara.common.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renrara.common.enums.ImageActionEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of a collage editor: permissions, picking a photo, saving or sharing the collage, the Back
 * dialog and the interstitial ad. Subclasses build their content in initializeContentView.
 */
public abstract class AbstractCollageActivity extends Activity {
	protected static final int PICK_IMAGE_REQUEST = 100;
	protected static final int READ_PERMISSION_REQUEST = 110;
	protected static final int WRITE_PERMISSION_REQUEST = 111;

	/** The action that a permission answer carries on with. */
	protected ImageActionEnum recentAction;
	/**
	 * Stays null until initAdmobInterstitialAd runs; a subclass must call that before a save can
	 * complete, since takeSaveOrShareAction reads it.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeContentView(savedInstanceState);
	}

	protected abstract void initializeContentView(Bundle savedInstanceState);

	/** The view whose drawing is saved. */
	protected abstract View getImageWrapperView();

	/** Id of the view inside the wrapper that the saved image is cut to. */
	protected abstract int getContentImageViewId();

	protected abstract boolean isFirstTimeAppOpen();

	protected void initAdmobInterstitialAd(String adUnitId) {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True when the permission is granted; otherwise asks for it, showing the rationale where
	 * Android says to, and returns false.
	 */
	protected boolean checkIfPermissionGranted(String permission, int requestCode, String rationale) {
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			showToast(rationale);
		}
		ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Other request codes belong to other callers and are left alone here.
		if (requestCode != READ_PERMISSION_REQUEST && requestCode != WRITE_PERMISSION_REQUEST) {
			return;
		}
		// An empty result means the request was interrupted, and it is treated like a refusal.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			showToast("Permission denied!");
		} else if (recentAction == ImageActionEnum.OPEN_IMAGE) {
			takeOpenPhotoAction();
		} else {
			takeSaveOrShareAction();
		}
	}

	protected void takeOpenPhotoAction() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The chosen photo comes back to onActivityResult with PICK_IMAGE_REQUEST.
		startActivityForResult(intent, PICK_IMAGE_REQUEST);
	}

	/**
	 * Draws the wrapper view, cut to the content image view, into a new image file in the public
	 * Pictures folder; for SHARE_IMAGE then offers it to other apps.
	 */
	protected void takeSaveOrShareAction() {
		View wrapperView = getImageWrapperView();
		View contentView = wrapperView.findViewById(getContentImageViewId());
		// The content view must already be laid out, since createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// getLeft and getTop are relative to the content view's parent. With the wrapper as that
		// parent, the shift puts the content's corner at the bitmap origin and leaves the rest of
		// the wrapper outside. Example: content at (40, 100) sized 1000x1000 gives wrapper pixels
		// 40 to 1040 and 100 to 1100.
		canvas.translate(-contentView.getLeft(), -contentView.getTop());
		wrapperView.draw(canvas);

		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				getApplicationInfo().loadLabel(getPackageManager()).toString());
		try {
			folder.mkdirs();
			// createTempFile only picks a new unique name such as collage_<digits>.png in the
			// folder; the file stays after the app exits.
			File file = File.createTempFile("collage_", ".png", folder);
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Scanning adds the file to the media store so gallery apps list it.
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
			showToast("Saved to " + file.getPath());

			if (recentAction == ImageActionEnum.SHARE_IMAGE) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(intent, "Share"));
			}
			// The ad shows only once it has loaded, and never on the first launch.
			if (interstitialAd.isLoaded() && !isFirstTimeAppOpen()) {
				interstitialAd.show();
			}
		} catch (IOException e) {
			showToast("Save image error!");
		}
	}

	protected void showDialogBackConfirm(DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener neutralListener) {
		new AlertDialog.Builder(this).setMessage("Do you want to leave?").setPositiveButton("Yes", positiveListener)
				.setNeutralButton("Rate", neutralListener).setNegativeButton("Cancel", null).show();
	}

	protected void redirectTo(String link) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
