/*
 * Runs once per process before any activity starts. The shared AssetManager's context, screen
 * size, font, store link and first-open flag are therefore set before any screen uses them.
 */
package com.renrara.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Fills {@link AssetManager} once, before any activity starts.
 */
public class MainApplication extends Application {
	private static final String FIRST_TIME_APP_OPEN_KEY = "isFirstTimeAppOpen";

	@Override
	public void onCreate() {
		super.onCreate();
		AssetManager assetManager = AssetManager.getInstance();
		assetManager.context = getApplicationContext();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		assetManager.screenWidth = metrics.widthPixels;
		assetManager.screenHeight = metrics.heightPixels;
		assetManager.fontMain = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
		assetManager.appLinkOnStore = "market://details?id=" + getPackageName();

		SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
		// The flag defaults to true and is stored as false right away, so it is true only on the
		// first launch after install or after the app's data is cleared; apply writes in the
		// background.
		assetManager.isFirstTimeAppOpen = preferences.getBoolean(FIRST_TIME_APP_OPEN_KEY, true);
		preferences.edit().putBoolean(FIRST_TIME_APP_OPEN_KEY, false).apply();
	}
}
