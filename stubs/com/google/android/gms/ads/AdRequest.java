// Stand-in for the Google Mobile Ads SDK: it serves no ad and logs each request.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String device) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
