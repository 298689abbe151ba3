package com.doodlemobile.helper;

/** Stand-in for the maker's ads helper (an ad service): the ad networks it can use. */
public enum AdsType {
	Admob, Facebook, UnityAds
}
