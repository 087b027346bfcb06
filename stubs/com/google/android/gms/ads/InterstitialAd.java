/*
 * Stand-in for the ad SDK's interstitial ad, which can't be had here: it keeps its unit id and
 * takes load requests, but never has an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignores the request and starts no load, whereas the SDK would fetch an ad for the set unit
	 * id.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
