/*
 * Robolectric tests of MainActivity's services to the game other than ads: sharing a score,
 * opening the store page to rate, toasts, vibration, device and network queries, and analytics
 * events. Each test launches a fresh activity. After calls whose effect is posted to the main
 * thread, it idles the main looper. It then reads the outcome from Robolectric shadows or from the
 * Flurry log lines.
 */
package com.lansano.hitdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * shareImage must start a chooser. The real share intent is wrapped inside it as EXTRA_INTENT,
	 * so that inner intent is returned for the checks.
	 */
	private static Intent shared(MainActivity activity, String path) {
		activity.shareImage(path, "Wow! ", 42);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsTextUnlessTheImageExists() throws Exception {
		MainActivity activity = launch();
		// An empty path and a path to a missing file must both fall back to a text share with the
		// score and the store link.
		for (String path : new String[] {"", "/no/such/file.png"}) {
			Intent share = shared(activity, path);
			assertEquals("text/plain", share.getType());
			String text = share.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.startsWith("Wow! \"Hit Down\""));
			assertTrue(text, text.contains("score is 42,"));
			assertTrue(text, text.contains("details?id=com.lansano.hitdown&"));
		}
		// A real 3-byte file must switch the share to an image. Its stream must be a content Uri,
		// and querying that Uri through the activity's resolver must report the file's name and a
		// size of 3.
		File image = File.createTempFile("score", ".png");
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		Intent share = shared(activity, image.getPath());
		assertEquals("image/png", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		try (Cursor file = activity.getContentResolver().query(stream, null, null, null, null)) {
			assertTrue(file.moveToFirst());
			assertEquals(image.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void ratingOpensTheMarketOrToasts() {
		MainActivity activity = launch();
		activity.internalRating();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=com.lansano.hitdown"), shadowOf(activity).getNextStartedActivity().getData());

		// With checkActivities on, startActivity throws when no activity resolves the intent, as
		// on a device without the store app. The activity is expected to catch that and show a
		// toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.internalRating();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastsShowTheirTextAndDropNull() {
		MainActivity activity = launch();
		activity.showToastLong("long one");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("long one"));
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		activity.showToastShort("short one");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// Null texts must show no toast, so the count stays at the two shown above.
		activity.showToastShort(null);
		activity.showToastLong(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void vibrationReachesTheVibrator() {
		MainActivity activity = launch();
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		activity.Vibrate(true);
		// Vibrate(true) is expected to give a 200 ms pulse and Vibrate(false) 20 ms. VibrateTest
		// uses its first argument as the length.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		activity.Vibrate(false);
		assertEquals(20, shadowOf(vibrator).getMilliseconds());
		activity.VibrateTest(75, 128);
		assertEquals(75, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void deviceInfoAndNetworkAreRead() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = context.getSystemService(ActivityManager.class);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 3L << 30 is 3 GiB. It is set as totalMem so the test can check that getPhoneMemory
		// returns it unchanged.
		memory.totalMem = 3L << 30;
		shadowOf(am).setMemoryInfo(memory);
		ConfigurationInfo gl = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits and the minor version in its
		// lower 16 bits, so 0x30002 must read as "3.2".
		gl.reqGlEsVersion = 0x30002;
		shadowOf(am).setDeviceConfigurationInfo(gl);
		MainActivity activity = launch();
		assertEquals(3L << 30, activity.getPhoneMemory());
		assertEquals("3.2", activity.GetGLEVersion());
		assertEquals(Build.VERSION.SDK_INT, activity.getAPILevel());
		assertEquals(Build.MODEL, activity.getModel());
		assertTrue(activity.CheckNetworkAccess());
		// With no active network, CheckNetworkAccess must return false.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(activity.CheckNetworkAccess());
	}

	@Test
	public void analyticsEventsReachFlurry() {
		MainActivity activity = launch();
		activity.flurryLogEvent("start");
		activity.flurryLogEventMap("level_end", "score", "42");
		int logs = ShadowLog.getLogsForTag("Flurry").size();
		// The two newest Flurry lines are the two events. A call without parameters logs an empty
		// map {}, and one key-value pair logs as {score=42}.
		assertTrue(ShadowLog.getLogsForTag("Flurry").get(logs - 2).msg.startsWith("event start {} "));
		assertTrue(ShadowLog.getLogsForTag("Flurry").get(logs - 1).msg.startsWith("event level_end {score=42} "));
	}
}
