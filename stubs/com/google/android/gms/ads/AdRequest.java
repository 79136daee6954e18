// Stand-in for the AdMob ad request (com.google.android.gms.ads), which no registry serves.
// An ad service is not rebuilt here: a request carries nothing and never brings an ad.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
