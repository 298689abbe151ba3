/*
 * Tests the daily bonus counter kept by MainActivity's static methods and their instance wrappers,
 * with all times in seconds. GetBonusCount returns -1 while the next claim is not yet due and a
 * count otherwise. SetBonusCount records a claim, and init reloads the stored state. The second
 * init shows that the count survives a reload.
 */
package com.lansano.hitdown;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BonusTest {
	/**
	 * One day in seconds, not milliseconds.
	 */
	private static final long DAY = 24 * 3600L;

	@Test
	public void bonusIsOfferedOnceADayAndKept() {
		Context context = RuntimeEnvironment.getApplication();
		MainActivity.init(context);
		long claim = 20000 * DAY + 5;
		assertEquals(-1, MainActivity.GetBonusCount(0));
		assertEquals(0, MainActivity.GetBonusCount(claim));
		MainActivity.SetBonusCount(claim);
		assertEquals(0, MainActivity.GetBonusAlreadyGot());
		// 10 s short of a day after the claim, the bonus is not due. A claim made at that moment
		// must leave the already-got count at 0. At exactly claim + DAY it is due, with count 1.
		assertEquals(-1, MainActivity.GetBonusCount(claim + DAY - 10));
		MainActivity.SetBonusCount(claim + DAY - 10);
		assertEquals(0, MainActivity.GetBonusAlreadyGot());
		assertEquals(1, MainActivity.GetBonusCount(claim + DAY));
		MainActivity.SetBonusCount(claim + DAY);

		MainActivity.init(context);
		assertEquals(1, MainActivity.GetBonusAlreadyGot());
		assertEquals(2, MainActivity.GetBonusCount(claim + 2 * DAY));
	}

	@Test
	public void activityClaimsInSeconds() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		assertEquals(-1, activity.internalGetBonusCount());
		assertEquals(0, activity.internalGetBonusAlreadyGet());
		long stored = activity.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE).getLong("BonusTime", 0);
		// The stored claim time is seconds since the epoch, accepted within 5 s of the test's own
		// clock.
		assertEquals(System.currentTimeMillis() / 1000, stored, 5);
	}
}
