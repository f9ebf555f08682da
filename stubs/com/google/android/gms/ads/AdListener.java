// Stand-in for the Google Mobile Ads SDK: it serves no ad and logs each request.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
