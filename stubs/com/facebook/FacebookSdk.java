package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK, which is served only with dependencies that can't be had. */
public final class FacebookSdk {
	private static boolean initialized;

	public static void sdkInitialize(Context context) {
		initialized = true;
		Log.i("Facebook", "sdk initialized for " + context.getPackageName());
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
