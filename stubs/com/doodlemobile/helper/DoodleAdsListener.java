package com.doodlemobile.helper;

import android.app.Activity;

/** Stand-in for the maker's ads helper (an ad service): what the helper asks and tells the app. */
public interface DoodleAdsListener {
	BannerConfig[] getAdmobBannerConfigs();

	DAdsConfig[] getInterstitialConfigs();

	DAdsConfig[] getVideoAdsConfigs();

	void onInterstitialAdLoaded();

	void onInterstitialAdClosed();

	void onVideoShowStart(AdsType type);

	void onVideoAdsReady(AdsType type);

	void onVideoAdsClosed(AdsType type);

	void onVideoAdsSkipped(AdsType type);

	Activity getActivity();
}
