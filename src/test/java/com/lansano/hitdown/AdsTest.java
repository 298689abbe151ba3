/*
 * Robolectric tests of MainActivity's ad paths, checked through the log lines that DoodleAds
 * writes under the DoodleAds tag and that UnityPlayer.UnitySendMessage writes under the Unity tag.
 * They check three things. Banner and interstitial requests must reach DoodleAds, and the
 * interstitial's close callback must reach the game. An ads-free flag set in one launch must block
 * show requests in the next launch. Video callbacks must carry the ad network's name.
 */
package com.lansano.hitdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.doodlemobile.helper.AdsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * setup runs create, start and resume. Idling the main looper then runs whatever MainActivity
	 * posted during those steps, so the ads are loaded before a test begins.
	 */
	private static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static List<String> messages(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Keeps only ad-related lines, because DoodleAds also logs paused, resumed and
			// destroyed, and Unity also logs player state. Those lines would break the exact list
			// comparisons.
			if (item.msg.matches("banner.*|interstitial.*|Platform.*")) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	@Test
	public void bannerAndInterstitialReachTheAdsHelper() {
		MainActivity activity = launch();
		assertTrue(activity.IsBannerAdsReady());
		assertTrue(activity.IsInterstitialAdReady());
		activity.internalShowAdsBanner();
		activity.internalHideAdsBanner();
		activity.internalShowAdsInterstitial();
		// The interstitial close callback reaches the game synchronously inside showInterstitial,
		// before the next interstitial loads.
		assertEquals(Arrays.asList("banner shown", "banner hidden", "interstitial shown"), messages("DoodleAds"));
		assertTrue(messages("Unity").contains("Platform.InterstitialAdClosedCallBack()"));
	}

	@Test
	public void adsFreeBlocksShowRequestsAndIsKept() {
		// The first launch only stores the flag. The second, fresh activity must read it back,
		// which is what makes it "kept".
		launch().setAdsFree(true);
		MainActivity activity = launch();
		assertTrue(activity.internalIsAdsFree());
		activity.internalShowAdsBanner();
		activity.internalShowAdsInterstitial();
		activity.internalHideAdsBanner();
		// Show requests are blocked while ads-free, but hiding the banner is still expected to
		// pass through.
		assertEquals(Arrays.asList("banner hidden"), messages("DoodleAds"));
		assertFalse(messages("Unity").contains("Platform.InterstitialAdClosedCallBack()"));
	}

	@Test
	public void videoCallbacksReachUnityWithTheType() {
		MainActivity activity = launch();
		assertTrue(activity.internalIsVideoAdsReady());
		activity.internalShowVideoAds();
		shadowOf(Looper.getMainLooper()).idle();
		activity.onVideoAdsSkipped(AdsType.UnityAds);
		// Trace of the expected lines: loading at create reports Facebook ready. Showing the video
		// closes it and loads again, so it is ready once more. The skip call is then reported with
		// the type it was given, UnityAds.
		assertEquals(Arrays.asList("Platform.VideoAdsReadyCallBack(Facebook)", "Platform.VideoAdsClosedCallBack(Facebook)",
				"Platform.VideoAdsReadyCallBack(Facebook)", "Platform.VideoAdsSkippedCallBack(UnityAds)"), messages("Unity"));
	}
}
