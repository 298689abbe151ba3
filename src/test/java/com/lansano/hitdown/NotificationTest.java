/*
 * Robolectric tests of the daily reminder. MainActivity schedules it through MyReceiver, and the
 * alarm's broadcast posts a notification that opens MainActivity. Cancelling must remove both the
 * alarm and the notification. Switching reminders off must be stored and must stop later
 * scheduling.
 */
package com.lansano.hitdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	@Test
	public void alarmPostsReminderAndIsCancelled() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
		assertTrue(activity.isNotificationOn());
		activity.setNotificationAlarm();
		activity.setNotificationAlarm();
		// Two calls leave a single alarm because both build the same PendingIntent, so the second
		// replaces the first.
		assertEquals(1, alarms.getScheduledAlarms().size());

		// Sending the alarm's PendingIntent delivers the broadcast to MyReceiver, and idling the
		// looper lets onReceive run.
		alarms.getScheduledAlarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("Hit Down", notification.extras.getString(Notification.EXTRA_TITLE));
		// Tapping must open MainActivity, so the saved intent of the content PendingIntent has to
		// name it.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		activity.CancelAllNotification();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, notifications.size());
	}

	@Test
	public void switchedOffLeavesNoAlarm() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.setNotificationAlarm();
		activity.setNotificationStatus(false);
		// A new activity must read the stored off setting back, after which setNotificationAlarm
		// schedules nothing.
		MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(relaunched.isNotificationOn());
		relaunched.setNotificationAlarm();
		assertEquals(0, shadowOf(relaunched.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
	}
}
