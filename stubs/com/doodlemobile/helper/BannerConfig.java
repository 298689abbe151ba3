package com.doodlemobile.helper;

/** Stand-in for the maker's ads helper (an ad service): one banner placement. */
public class BannerConfig {
	public final AdsType type;
	public final String id;
	public final boolean enabled;
	public final BannerSize size;

	public BannerConfig(AdsType type, String id, boolean enabled, BannerSize size) {
		this.type = type;
		this.id = id;
		this.enabled = enabled;
		this.size = size;
	}
}
