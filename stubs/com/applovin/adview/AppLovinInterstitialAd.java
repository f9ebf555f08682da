// Stand-in for the AppLovin ad SDK: it serves no ad and logs each request.
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {

	public static void show(Activity activity) {
		Log.i("AppLovinInterstitialAd", "interstitial requested");
	}
}
