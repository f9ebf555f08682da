// Stand-in for the AppLovin ad SDK: it serves no ad and logs each request.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

	public static void initializeSdk(Context context) {
		Log.i("AppLovinSdk", "initializeSdk");
	}
}
