package com.doodlemobile.helper;

/** Stand-in for the maker's ads helper (an ad service): one interstitial or video placement. */
public class DAdsConfig {
	public final AdsType type;
	public final String id;
	public final String placement;

	public DAdsConfig(AdsType type, String id) {
		this(type, id, null);
	}

	public DAdsConfig(AdsType type, String id, String placement) {
		this.type = type;
		this.id = id;
		this.placement = placement;
	}
}
