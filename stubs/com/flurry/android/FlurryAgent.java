package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent, which is not served: it keeps the version and the
 * session, and writes each event to the log instead of sending it.
 */
public final class FlurryAgent {
	private static final String TAG = "Flurry";

	private static String versionName;
	private static boolean sessionActive;
	private static boolean logEnabled;

	public static void setVersionName(String version) {
		versionName = version;
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionActive = true;
		Log.i(TAG, "session started, version " + versionName);
	}

	public static void onEndSession(Context context) {
		sessionActive = false;
		Log.i(TAG, "session ended");
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, Collections.<String, String>emptyMap());
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters + " version " + versionName + " in session=" + sessionActive);
	}

	public static class Builder {
		public Builder withLogEnabled(boolean enabled) {
			logEnabled = enabled;
			return this;
		}

		public void build(Context context, String apiKey) {
			Log.i(TAG, "agent built, version " + versionName + ", log enabled=" + logEnabled);
		}
	}
}
