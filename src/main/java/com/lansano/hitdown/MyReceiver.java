/*
 * Schedules and posts a one-day reminder notification. add sets a single wake-up alarm a day
 * ahead, and the alarm's broadcast comes back to onReceive. onReceive builds the notification,
 * which opens MainActivity when tapped. cancelAll removes both the pending alarm and every
 * notification the app has posted. add and cancelAll build the same PendingIntent, so cancelAll
 * finds the alarm that add set, and a second add replaces the earlier alarm instead of adding
 * another.
 */
package com.lansano.hitdown;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Reminds the player a day later that the daily bonus is waiting.
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "daily_bonus";
	private static final int NOTIFICATION_ID = 1;

	// The same PendingIntent each time, so that the alarm can be replaced and cancelled.
	private static PendingIntent alarmIntent(Context context) {
		// Request code 0 and an explicit intent with no extras make every call match the previous
		// one, which is what lets AlarmManager replace or cancel the alarm.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), PendingIntent.FLAG_IMMUTABLE);
	}

	public static void add(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device, and INTERVAL_DAY is
		// 86,400,000 ms. set is one-shot, and onReceive does not schedule again.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarmIntent(context));
	}

	public static void cancelAll(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(context));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This clears every notification of the app, not only NOTIFICATION_ID.
		nm.cancelAll();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Notification.Builder builder;
		// Channels exist only from API 26. Creating a channel whose id already exists just updates
		// its name, so doing it on every alarm keeps working.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent(context, MainActivity.class);
		builder.setContentTitle(title)
				.setContentText(context.getString(R.string.bonus_reminder))
				.setSmallIcon(R.drawable.logo)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// A fixed id means a new reminder replaces one that is still showing.
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
