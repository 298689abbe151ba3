/*
 * Robolectric tests of what MainActivity sets up at launch. They cover the loading overlay above
 * the Unity player and its logo layout. They cover the A/B sign drawn once per install and passed
 * to Flurry as the version name. They also check how the life cycle reaches the player, Facebook
 * app events, Flurry and DoodleAds. Results are read from the view tree, from shared preferences
 * and from the last log line each library wrote.
 */
package com.lansano.hitdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Returns the newest message under the tag, and throws if nothing was logged under it.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	private static String flurryVersion() {
		// Takes the word after " version " in the last Flurry line, so "session started, version
		// 1.0-A" gives "1.0-A".
		return lastLog("Flurry").replaceAll(".* version (\\S*).*", "$1");
	}

	@Test
	public void fakeLoadingShowsOverThePlayerAndHides() {
		MainActivity activity = launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		View loading = activity.findViewById(R.id.fake_loading);
		View logo = activity.findViewById(R.id.imageView);
		// The player is the first child and the overlay the second, so the overlay draws above the
		// player.
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertSame(loading, content.getChildAt(1));
		assertEquals(1080, loading.getWidth());
		assertEquals(957, activity.GetLogoWidth());
		assertEquals(558, activity.GetLogoHeight());
		assertEquals(957, logo.getWidth());
		assertEquals(558, logo.getHeight());
		// The logo keeps its 957 x 558 size, and its centre must lie within 1 px of (540, 640).
		assertEquals(540, logo.getLeft() + logo.getWidth() / 2, 1);
		assertEquals(640, logo.getTop() + logo.getHeight() / 2, 1);
		// Once launch has idled, no loading time may be left, so hiding the overlay is not held
		// back.
		assertTrue(activity.internalGetTimeLeft() <= 0);

		activity.internalHideFakeLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.GONE, logo.getVisibility());
	}

	@Test
	public void newInstallDrawsSignOnceAndRunsOlderSplit() {
		MainActivity activity = launch();
		int sign = activity.abtest_sign;
		// A new install draws 11 or 12. Sign 12 is type B with version 1.0-B, and any other sign
		// is type A with 1.0-A.
		assertTrue(sign == 11 || sign == 12);
		assertEquals(sign != 12, activity.GetIsTypeA());
		assertEquals(sign == 12 ? "1.0-B" : "1.0-A", flurryVersion());
		SharedPreferences prefs = activity.getSharedPreferences("adsFree", Context.MODE_PRIVATE);
		// The first-entry flag is cleared at once, so a relaunch must keep the stored sign instead
		// of drawing again.
		assertFalse(prefs.getBoolean("IsFirstEnterGame_ABTest", true));
		assertEquals(sign, launch().abtest_sign);
	}

	@Test
	public void installFromOlderSplitGetsSignZero() {
		// A flag saying the game was entered before marks an install from before the split, which
		// must get sign 0, type A and the plain version 1.0. commit writes synchronously, so the
		// launch below sees the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("adsFree", Context.MODE_PRIVATE).edit()
				.putBoolean("IsFirstEnterGame_ABTest", false).commit();
		MainActivity activity = launch();
		assertEquals(0, activity.abtest_sign);
		assertTrue(activity.GetIsTypeA());
		assertEquals("1.0", flurryVersion());
	}

	@Test
	public void lifeCycleReachesPlayerAdsAndAnalytics() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		MainActivity activity = controller.get();
		int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		// Gaining focus must set sticky immersive full screen. The mask ignores any other
		// visibility flags.
		assertEquals(immersive, activity.findViewById(android.R.id.content).getSystemUiVisibility() & immersive);
		activity.QuitApp();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// After destroy, the player must have been paused, still hold focus and have quit.
		// Facebook must be deactivated, the Flurry session must be ended, and DoodleAds.onDestroy
		// must have cleared the interstitial.
		assertEquals("player paused=true focused=true quit=true", lastLog("Unity"));
		assertTrue(lastLog("Facebook").startsWith("app active=false"));
		assertEquals("session ended", lastLog("Flurry"));
		assertFalse(activity.IsInterstitialAdReady());
	}
}
