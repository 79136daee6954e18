// Stand-in for the XTAD ad wall (com.xt.ads.game), which no registry serves. An ad service is
// not rebuilt: this wall has no ads to download, so it never reports a finished download and its
// dialog shows nothing.
package com.xt.ads.game;

import android.content.Context;

public class XTAD {

	/** Called by the ad wall when its ads have been downloaded. */
	public interface resultForDown {
		void loadFinsh();
	}

	public XTAD(Context context, String newAdsUrl, String allAdsUrl) {
	}

	public void setDownAllAtStart(boolean downAllAtStart) {
	}

	public void setResultForDown(resultForDown result) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void showDialog() {
	}
}
