// Stand-in for the Google Mobile Ads SDK: it serves no ad and logs each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * With no ad service, loadAd never reports an ad loaded.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "interstitial requested");
	}

	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
