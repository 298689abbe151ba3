package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

/** Stand-in for the Facebook SDK's app events: keeps whether the app is active. */
public class AppEventsLogger {
	private static boolean active;

	public static void activateApp(Context context) {
		setActive(true);
	}

	public static void deactivateApp(Context context) {
		setActive(false);
	}

	private static void setActive(boolean isActive) {
		active = isActive;
		Log.i("Facebook", "app active=" + active + " sdk initialized=" + FacebookSdk.isInitialized());
	}
}
