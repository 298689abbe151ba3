package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which can't be had here. It draws nothing, keeps
 * the player's state, and writes each message sent to the game's scripts to the log.
 */
public class UnityPlayer extends FrameLayout {
	private boolean paused;
	private boolean focused;
	private boolean quit;

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}

	public void pause() {
		paused = true;
		logState();
	}

	public void resume() {
		paused = false;
		logState();
	}

	public void quit() {
		quit = true;
		logState();
	}

	public void windowFocusChanged(boolean hasFocus) {
		focused = hasFocus;
		logState();
	}

	private void logState() {
		Log.i("Unity", "player paused=" + paused + " focused=" + focused + " quit=" + quit);
	}
}
