/*
 * Helpers that drive the app as a user would: starting from the style list, tapping hearts,
 * answering the gallery and crop screen, and sending touches. Robolectric records started
 * activities but doesn't run them or pass results back, so each helper reads the recorded intent
 * and hands results over itself with receiveResult. AssetManager is a singleton that outlives
 * activities, so openEditor clears its stored photos before each new editor. Most steps end with
 * idle, which runs work the app posted to the main looper.
 */
package com.renrara;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renrara.activities.CropImageActivity;
import com.renrara.activities.MainActivity;
import com.renrara.activities.StarterActivity;
import com.renrara.application.AssetManager;
import com.renrara.common.objects.PhotoPlaceholderLayout;
import com.renrara.cropview.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What a user does: starts the app from its launcher, taps, picks photos and touches views. */
final class User {

	static Intent tapStyle(int position) {
		StarterActivity starter = Robolectric.setupActivity(StarterActivity.class);
		shadowOf(starter.getListView()).performItemClick(position);
		Intent intent = shadowOf(starter).getNextStartedActivity();
		// Clears the recorded starts so none stays pending on the starter.
		shadowOf(starter).clearNextStartedActivities();
		return intent;
	}

	/** A new start of the app (so no photos yet), then the editor of the style at position. */
	static ActivityController<MainActivity> openEditor(int position) {
		// Otherwise photos stored by an earlier editor would fill the new one's hearts.
		AssetManager.getInstance().placeholderBitmapMap.clear();
		// setup runs the editor through create, start, resume and making it visible.
		ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, tapStyle(position)).setup();
		idle();
		return editor;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <V> List<V> children(ViewGroup parent, Class<V> type) {
		List<V> views = new ArrayList<>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChildAt(i))) {
				views.add(type.cast(parent.getChildAt(i)));
			}
		}
		return views;
	}

	static List<PhotoPlaceholderLayout> hearts(MainActivity editor) {
		return children(editor.findViewById(com.renrara.heartphotoframes.R.id.imgContentRootView), PhotoPlaceholderLayout.class);
	}

	/** Allows reading photos, taps the heart and answers the gallery with photo; returns the crop request. */
	static Intent pickPhoto(MainActivity editor, int heart, Bitmap photo) {
		// Granted first so the tap goes straight to the gallery intent rather than a permission
		// request.
		shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		hearts(editor).get(heart).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// nanoTime gives each pick its own uri, so an earlier registered photo is never served
		// again.
		Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		// The supplier builds a new stream on every call, so the app may open the uri more than
		// once.
		shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The editor answers the picked uri by starting the crop screen for a result; that intent
		// is returned.
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	static CropImageActivity openCrop(Intent cropRequest) {
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
		idle();
		return crop;
	}

	/** Puts photo into the heart through the gallery and the crop screen's Done. */
	static void addPhoto(MainActivity editor, int heart, Bitmap photo) {
		Intent cropRequest = pickPhoto(editor, heart, photo);
		CropImageActivity crop = openCrop(cropRequest);
		crop.findViewById(R.id.buttonDone).performClick();
		// The crop screen's recorded result code and data go back under the original crop request.
		shadowOf(editor).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		idle();
	}

	static Bitmap photo(int width, int height, int color) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		return photo;
	}

	/** A touch of one or two fingers at x, y pairs, given to the view as Android does. */
	static boolean touch(View view, int action, float... xy) {
		// An odd trailing value is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow their order, so the second finger has id 1, matching index 1 in a
			// POINTER_DOWN action.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are 0, precision is 1, and meta state, buttons, device, edge flags, source
		// and flags are 0; the view's handled flag is returned.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
