/*
 * Thin wrappers that write warning-level logs under the fixed tags "doodle" and "purchase".
 */
package com.lansano.hitdown;

import android.util.Log;

public class LogUtils {
	public static void out(String s) {
		Log.w("doodle", s);
	}
	public static void purchase(String s) {
		Log.w("purchase", s);
	}
}
