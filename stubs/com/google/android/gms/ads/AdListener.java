// Stand-in for the AdMob ad listener (com.google.android.gms.ads), which no registry serves.
// The app overrides these callbacks; the stand-in ad service never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
