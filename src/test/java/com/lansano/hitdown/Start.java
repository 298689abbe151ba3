/*
 * A runnable entry point that drives MainActivity under Robolectric from a script of calls. main
 * runs the single test through JUnitCore, prints each failure's trace and exits with 0 or 1. run
 * launches the activity with window focus and streams all log output to standard out. It replays
 * each non-blank line of the -Dcalls file and can draw the screen to the PNG file named by -Dpng.
 * For each line, call splits it into words and finds a public method by name and argument count.
 * It converts the words to arguments with value and reports the result or exception, any new toast
 * and every started activity.
 */
package com.lansano.hitdown;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start, not a test: launches MainActivity under Robolectric as the Android system does, then
 * plays the Unity game's part. Each line of the file named by -Dcalls is a public method of
 * MainActivity and its arguments (a text in quotes may hold spaces, and null is no text); each is
 * called by name, and the value returned, new toasts and started activities are printed. -Dpng
 * names a file for what the screen shows at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Group 1 is a quoted text without its quotes and group 2 a bare word. For example,
	 * showToastLong "long one" gives the words showToastLong and long one.
	 */
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Sends every Log call to standard out, so library log lines appear between the call
		// reports.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		String calls = System.getProperty("calls", "");
		if (!calls.isEmpty()) {
			for (String line : Files.readAllLines(Paths.get(calls))) {
				if (!line.isBlank()) {
					call(activity, line.trim());
				}
			}
		}
		String png = System.getProperty("png", "");
		if (!png.isEmpty()) {
			View screen = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size. A width or height of 0 would make
			// createBitmap throw. The NATIVE graphics mode on the class makes the drawing produce
			// real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen written to " + png);
		}
	}

	private static void call(MainActivity activity, String line) throws Exception {
		System.out.println("> " + line);
		List<String> words = new ArrayList<>();
		Matcher matcher = WORD.matcher(line);
		while (matcher.find()) {
			String word = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
			// Only an unquoted null becomes Java null, while a quoted "null" stays text.
			words.add(matcher.group(2) != null && word.equals("null") ? null : word);
		}
		// Blank lines are skipped before call, so a trimmed line always yields at least one word,
		// the method name.
		String name = words.remove(0);
		for (Method method : MainActivity.class.getMethods()) {
			// getMethods includes inherited public methods and returns them in no particular
			// order. When two overloads have the same parameter count, whichever comes first is
			// called.
			if (method.getName().equals(name) && method.getParameterCount() == words.size()) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					values[i] = value(types[i], words.get(i));
				}
				// Counting toasts before the call shows whether this call showed a new one.
				int toasts = ShadowToast.shownToastCount();
				try {
					Object result = method.invoke(activity, values);
					if (method.getReturnType() != void.class) {
						System.out.println("= " + result);
					}
				} catch (InvocationTargetException e) {
					System.out.println("! " + e.getCause());
				}
				// Runs work that the method posted to the main thread before toasts and started
				// activities are read.
				shadowOf(Looper.getMainLooper()).idle();
				if (ShadowToast.shownToastCount() > toasts) {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + " (duration " + ShadowToast.getLatestToast().getDuration() + ")");
				}
				Intent started;
				// Drains the started-activity queue, so each activity is printed once and is not
				// reported again after a later call.
				while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
					System.out.println("started: " + describe(started));
				}
				return;
			}
		}
		System.out.println("! no public method " + name + " with " + words.size() + " arguments");
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object value(Class<?> type, String word) {
		if (type == int.class) {
			return Integer.parseInt(word);
		}
		if (type == long.class) {
			return Long.parseLong(word);
		}
		// parseBoolean gives true only for "true", in any case, and false for every other word,
		// null included.
		if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		}
		// The word must be the constant's exact name, such as UnityAds for AdsType, or valueOf
		// throws.
		if (type.isEnum()) {
			return Enum.valueOf((Class) type, word);
		}
		// Strings and any other parameter type get the word as is, null included.
		return word;
	}

	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// A nested Intent, such as a chooser's EXTRA_INTENT, is described recursively
				// inside brackets.
				text.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
			}
		}
		return text.toString();
	}
}
