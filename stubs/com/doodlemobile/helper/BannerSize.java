package com.doodlemobile.helper;

/** Stand-in for the maker's ads helper (an ad service): the banner sizes. */
public enum BannerSize {
	BANNER
}
