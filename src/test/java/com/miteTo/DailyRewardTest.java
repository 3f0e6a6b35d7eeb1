/*
 * Checks the daily reward. Initialize loads the gift list and sets an alarm for
 * StartPlayAppKingService, and isRewardGiftAvailable reports an available gift only once. Each
 * time the alarm fires, the service checks the time since DR_lastdispatched. After the interval it
 * advances DR_dailyCounter through three gifts, makes the next gift available and may post a
 * notification. State lives in default preferences under DR_ keys, and startGame resets the
 * DailyReward statics so that each test initializes afresh.
 */
package com.miteTo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.galvenor.BxActivity;
import com.galvenor.BxLanguage;
import com.galvenor.Device;
import com.welsanex.StartPlayAppKingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest
{
	private BxActivity activity;
	private SharedPreferences prefs;
	private ShadowNotificationManager notifications;

	@Before public void startGame()
	{
		activity = Device.startGame().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// The game is kept in the background so that a reward notification may be posted.
		Device.bringToFront(activity, "com.other.app");
	}

	/** The last reward check was this many hours ago. */
	private void checkedHoursAgo(long hours)
	{
		// Hours are converted to milliseconds; for example, 25 hours gives now minus 90,000,000.
		prefs.edit().putLong("DR_lastdispatched", System.currentTimeMillis() - hours * 3600 * 1000).commit();
	}

	@Test public void firstGiftIsAvailableOnceAndReadFromTheGiftList()
	{
		DailyReward.Initialize(activity, true);

		assertNotNull(Device.alarmFor(activity, StartPlayAppKingService.class));
		// Reading the flag uses it up: true on the first call, false on the second.
		assertTrue(DailyReward.isRewardGiftAvailable());
		assertFalse(DailyReward.isRewardGiftAvailable());
		assertEquals(100, DailyReward.getGiftTodayValue());
		assertEquals("coins_100", DailyReward.getGiftTodayId());
		assertEquals("Day 1", DailyReward.getGiftTodayTitle());
		assertEquals("100 coins for coming back today", DailyReward.getGiftTodayDescription());
		// Index 2 is the third gift; index 3 is past the end of the list and gives "".
		assertEquals("Day 3", DailyReward.getGiftTodayTitleById(2));
		assertEquals("500 coins for your third day", DailyReward.getGiftTodayDescriptionById(2));
		assertEquals("", DailyReward.getGiftTodayTitleById(3));

		DailyReward.setRewardGiftHour(18);
		assertEquals(18, prefs.getInt("DR_timeOfGifting", 0));
	}

	@Test public void checkedStateGivesTodaysValueOnceThenMarksItDelivered()
	{
		DailyReward.Initialize(activity, true);

		DailyReward.checkRewardGiftState();
		String id = DailyReward.getGiftTodayId();
		// The value is handed out once; asking again with the same id gives -1.
		assertEquals(100, DailyReward.getGiftValueById(id));
		assertEquals(-1, DailyReward.getGiftValueById(id));

		DailyReward.setGiftDelivered(true);
		assertTrue(prefs.getBoolean("DR_giftdelivered", false));
	}

	@Test public void checkMakesNextGiftAvailableAfter24HoursAndNotifies() throws Exception
	{
		DailyReward.Initialize(activity, true);
		assertTrue(DailyReward.isRewardGiftAvailable());

		// After 25 hours, more than a day, the counter goes from 0 to 1 and notification 1 shows
		// the second gift's title.
		checkedHoursAgo(25);
		Device.fireAlarm(activity, StartPlayAppKingService.class);

		assertEquals(1, prefs.getInt("DR_dailyCounter", 0));
		assertTrue(DailyReward.isRewardGiftAvailable());
		assertEquals("Day 2", shadowOf(notifications.getNotification(1)).getContentTitle());
	}

	@Test public void checkWaitsForTheIntervalAndTheDelivery() throws Exception
	{
		DailyReward.Initialize(activity, true);
		DailyReward.isRewardGiftAvailable();

		// After 23 hours, less than a day, no new gift is made available.
		checkedHoursAgo(23);
		Device.fireAlarm(activity, StartPlayAppKingService.class);
		assertFalse(prefs.getBoolean("DR_giftavailable", true));

		// With the gift marked as not delivered, the check 25 hours later keeps the counter at 0
		// and offers the same gift again.
		DailyReward.setGiftDelivered(false);
		checkedHoursAgo(25);
		Device.fireAlarm(activity, StartPlayAppKingService.class);
		assertEquals(0, prefs.getInt("DR_dailyCounter", -1));
		assertTrue(prefs.getBoolean("DR_giftavailable", false));
	}

	@Test public void counterGoesBackToFirstGiftAfterTheLast() throws Exception
	{
		DailyReward.Initialize(activity, true);
		// A counter of 2 is the last of the three gifts, so the next check wraps it to 0.
		prefs.edit().putInt("DR_dailyCounter", 2).putBoolean("DR_giftdelivered", true).commit();

		checkedHoursAgo(25);
		Device.fireAlarm(activity, StartPlayAppKingService.class);

		assertEquals(0, prefs.getInt("DR_dailyCounter", -1));
	}

	@Test public void testModeUsesTheTestInterval() throws Exception
	{
		ApplicationInfo game = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
		// The metadata Bundle is copied before the test values are added; the test-mode interval
		// of 60 then lets one hour count as enough.
		game.metaData = new Bundle(game.metaData);
		game.metaData.putInt("dailyRewardTest", 1);
		game.metaData.putInt("timeRewardTest", 60);
		DailyReward.Initialize(activity, true);
		DailyReward.isRewardGiftAvailable();

		checkedHoursAgo(1);
		Device.fireAlarm(activity, StartPlayAppKingService.class);
		assertEquals(1, prefs.getInt("DR_dailyCounter", 0));

		// The first check is expected to record a new check time, so a second alarm right after
		// finds the interval not yet passed.
		DailyReward.isRewardGiftAvailable();
		Device.fireAlarm(activity, StartPlayAppKingService.class);
		assertFalse(prefs.getBoolean("DR_giftavailable", true));
	}

	@Test public void noNotificationInFrontOrWhenNotAskedFor() throws Exception
	{
		DailyReward.Initialize(activity, false);
		checkedHoursAgo(25);
		Device.fireAlarm(activity, StartPlayAppKingService.class);
		assertTrue(prefs.getBoolean("DR_giftavailable", false));

		// The size check covers both alarms, so the first, made after Initialize with false,
		// posted nothing either; here the game being in front blocks the notification.
		prefs.edit().putBoolean("DR_notificate", true).commit();
		Device.bringToFront(activity, activity.getPackageName());
		checkedHoursAgo(25);
		Device.fireAlarm(activity, StartPlayAppKingService.class);
		assertEquals(0, notifications.size());
	}

	@Test public void giftsAreReadInThePlayersLanguage()
	{
		BxLanguage.setDefaultLanguage("es");
		DailyReward.Initialize(activity, true);
		assertEquals("Día 1", DailyReward.getGiftTodayTitle());

		// For a language without its own gift text, reloading the list gives the English titles.
		BxLanguage.setDefaultLanguage("ja");
		DailyReward.loadXML(activity);
		assertEquals("Day 1", DailyReward.getGiftTodayTitle());
	}
}
