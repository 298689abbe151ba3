package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the maker's ads helper, an ad service that can't be had here. No network is asked:
 * a kind of ad that the listener gives configs for counts as loaded at once, and a shown ad is
 * taken as watched and closed by the user, after which the next one loads.
 */
public class DoodleAds {
	public enum VideoShowStrategy {
		FirstFirst
	}

	private static final String TAG = "DoodleAds";

	private static VideoShowStrategy videoShowStrategy;
	private static DoodleAdsListener listener;
	private static boolean bannerLoaded;
	private static boolean interstitialReady;
	private static AdsType videoReady;

	public static void setVideoShowStrategy(VideoShowStrategy strategy) {
		videoShowStrategy = strategy;
	}

	public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
		listener = adsListener;
		bannerLoaded = listener.getAdmobBannerConfigs().length > 0;
		loadInterstitial();
		loadVideo();
	}

	private static void loadInterstitial() {
		interstitialReady = listener.getInterstitialConfigs().length > 0;
		if (interstitialReady) {
			listener.onInterstitialAdLoaded();
		}
	}

	private static void loadVideo() {
		DAdsConfig[] configs = listener.getVideoAdsConfigs();
		// FirstFirst, the only strategy, takes the first config's network.
		videoReady = configs.length > 0 && videoShowStrategy == VideoShowStrategy.FirstFirst ? configs[0].type : null;
		if (videoReady != null) {
			listener.onVideoAdsReady(videoReady);
		}
	}

	public static void onPause() {
		Log.i(TAG, "paused");
	}

	public static void onResume() {
		Log.i(TAG, "resumed");
	}

	public static void onDestroy() {
		listener = null;
		bannerLoaded = false;
		interstitialReady = false;
		videoReady = null;
		Log.i(TAG, "destroyed");
	}

	public static void showBanner(boolean show) {
		if (bannerLoaded) {
			Log.i(TAG, show ? "banner shown" : "banner hidden");
		}
	}

	public static boolean isBannerLoaded() {
		return bannerLoaded;
	}

	public static void showInterstitial() {
		if (!interstitialReady) {
			return;
		}
		Log.i(TAG, "interstitial shown");
		listener.onInterstitialAdClosed();
		loadInterstitial();
	}

	public static boolean hasInterstitialAdsReady() {
		return interstitialReady;
	}

	public static void showVideoAds() {
		AdsType type = videoReady;
		if (type == null) {
			return;
		}
		Log.i(TAG, "video shown: " + type);
		listener.onVideoShowStart(type);
		listener.onVideoAdsClosed(type);
		loadVideo();
	}

	public static boolean isVideoAdsReady() {
		return videoReady != null;
	}
}
