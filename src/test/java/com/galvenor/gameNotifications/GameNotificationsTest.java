/*
 * Checks the game's reminder notifications. InitGameNotifications and AddNotification build a
 * list, and InitGameNotificationsService saves it under game_notifications_list and sets an hourly
 * alarm for StartBxService. When the alarm fires, the service compares the time since
 * game_notifications_service_init_time with each delay and posts the due notification with the
 * highest priority. It posts only while the game is in the background, notifications are on and
 * the repeat count is below its maximum. Each test starts with two notifications saved and another
 * app in front.
 */
package com.galvenor.gameNotifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galvenor.BxActivity;
import com.galvenor.Device;
import com.galvenor.StartBxService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GameNotificationsTest
{
	private BxActivity activity;
	private SharedPreferences prefs;
	private ShadowNotificationManager notifications;

	@Before public void startGameWithTwoNotifications()
	{
		activity = Device.startGame().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

		GameNotificationsManager.InitGameNotifications(activity);
		// The saved list shows a delay of 10 stored as 3600 while 7200 is kept, so short delays
		// are expected to be raised to one hour.
		GameNotificationsManager.AddNotification("Skate", "Come back", 10, 1, 0, "app_icon", 1);
		GameNotificationsManager.AddNotification("Tricks", "New trick", 7200, 5, 1, "ic_stat_notify_msg", 2);
		GameNotificationsManager.InitGameNotificationsService();
		// Another app is put in front so that the service is allowed to post.
		Device.bringToFront(activity, "com.other.app");
	}

	/** The game was left this many seconds ago. */
	private void leftSecondsAgo(long seconds)
	{
		// A time in the past is stored in milliseconds; for example, 7200 seconds gives now minus
		// 7,200,000.
		prefs.edit().putLong("game_notifications_service_init_time", System.currentTimeMillis() - seconds * 1000).commit();
	}

	@Test public void alarmStartsServiceThatPostsDueNotificationOfHighestPriority() throws Exception
	{
		assertEquals("2#Skate#Come back#3600#1#0#app_icon#1#Tricks#New trick#7200#5#1#ic_stat_notify_msg#2#",
				prefs.getString("game_notifications_list", ""));
		// 3600 * 1000 = 3,600,000 ms, an hourly alarm.
		assertEquals(3600 * 1000, Device.alarmFor(activity, StartBxService.class).interval);

		// After 7200 seconds both delays, 3600 and 7200, are due; Tricks has priority 5 against 1
		// and is posted under its id 2.
		leftSecondsAgo(7200);
		Device.fireAlarm(activity, StartBxService.class);

		Notification posted = notifications.getNotification(2);
		assertEquals("Tricks", shadowOf(posted).getContentTitle());
		assertEquals("New trick", shadowOf(posted).getContentText());
		assertEquals(BxActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		// One posting counts as one repeat; the manifest's maximum of 3 is used in the front-app
		// test below.
		assertEquals(1, prefs.getInt("game_notifications_current_repeats", 0));
	}

	@Test public void alarmIsSetAgainAfterRebootWhileNotificationsRemain()
	{
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(Device.alarmFor(activity, StartBxService.class).operation);
		leftSecondsAgo(7200);

		// The boot broadcast must create the alarm again, because the list still holds
		// notifications.
		activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3600 * 1000, Device.alarmFor(activity, StartBxService.class).interval);
	}

	@Test public void onlyDueNotificationsArePostedAndUsedUpOnesLeaveTheList() throws Exception
	{
		// After 60 seconds neither delay has passed, so nothing is posted.
		leftSecondsAgo(60);
		Device.fireAlarm(activity, StartBxService.class);
		assertEquals(0, notifications.size());

		// After 3600 seconds only Skate is due; once posted it is dropped from the list, which
		// goes from a count of 2 to 1.
		leftSecondsAgo(3600);
		Device.fireAlarm(activity, StartBxService.class);
		assertEquals("Skate", shadowOf(notifications.getNotification(1)).getContentTitle());
		assertEquals("1#Tricks#New trick#7200#5#1#ic_stat_notify_msg#2#", prefs.getString("game_notifications_list", ""));
	}

	@Test public void nothingIsPostedInFrontWhenOffOrPastMaxRepeats() throws Exception
	{
		leftSecondsAgo(7200);
		// With the game in front, nothing may be posted even though both notifications are due.
		Device.bringToFront(activity, activity.getPackageName());
		Device.fireAlarm(activity, StartBxService.class);
		assertEquals(0, notifications.size());

		Device.bringToFront(activity, "com.other.app");
		prefs.edit().putInt("game_notifications_active", 0).commit();
		Device.fireAlarm(activity, StartBxService.class);
		assertEquals(0, notifications.size());

		// Turning notifications back on with the repeat count already at 3 still blocks posting.
		prefs.edit().putInt("game_notifications_active", 1).putInt("game_notifications_current_repeats", 3).commit();
		Device.fireAlarm(activity, StartBxService.class);
		assertEquals(0, notifications.size());
	}

	@Test public void missingIconFallsBackToTheAppIconAlsoWhenTheGameHasNoTask() throws Exception
	{
		// An empty task list covers the case where the game has no task; the icon fallback must
		// still work.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		GameNotificationsManager.AddNotification("Ride", "Park is open", 10, 9, 0, "no_such_icon", 3);
		GameNotificationsManager.InitGameNotificationsService();
		leftSecondsAgo(7200);
		Device.fireAlarm(activity, StartBxService.class);

		// The expected id is resolved the same way, by the name app_icon in the drawable
		// resources.
		int appIcon = activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName());
		assertEquals(appIcon, notifications.getNotification(3).getSmallIcon().getResId());
	}

	@Test public void clearedNotificationsAreNotSaved()
	{
		// A cleared list is saved as only its count of 0.
		GameNotificationsManager.ClearNotifications();
		GameNotificationsManager.InitGameNotificationsService();
		assertEquals("0#", prefs.getString("game_notifications_list", ""));
	}
}
