// Stand-in for the AdMob interstitial (com.google.android.gms.ads), which no registry serves.
// An ad service is not rebuilt: no ad ever loads, so isLoaded stays false and show has nothing
// to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
