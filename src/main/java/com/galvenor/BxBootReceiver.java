/*
 * After a reboot, schedules the game-notification alarm again if a next game notification exists
 * and fewer repeats have been sent than the stored maximum. The alarm broadcasts to
 * StartBxService, which starts BxService. The first trigger is one hour out, and after that it
 * repeats about every game_notifications_repeat_time seconds.
 */
package com.galvenor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvenor.gameNotifications.GameNotification;
import com.galvenor.gameNotifications.GameNotificationsManager;

import java.util.Calendar;

public class BxBootReceiver extends BroadcastReceiver 
{
	@Override public void onReceive(Context context, Intent intent) 
	{
		Log.v("BxAds", "Boot Completed executing...");
		
		// Check if an notification was there before the phone reboots
		GameNotification gameNotification = GameNotificationsManager.GetNextGameNotification(context);
		// Missing keys read as 0, so with no stored maximum the check below fails and nothing is
		// scheduled.
		int gameNotificationsMaxRepeats = PreferenceManager.getDefaultSharedPreferences(context).getInt("game_notifications_max_repeats", 0);
		int gameNotificationsCurrentRepeat = PreferenceManager.getDefaultSharedPreferences(context).getInt("game_notifications_current_repeats", 0);

		// If there is still at least one more notification to send go for it
		if (gameNotification != null && gameNotificationsCurrentRepeat < gameNotificationsMaxRepeats)
		{
			// Read Repeat interval time
			int gameNotificationsRepeatTime = PreferenceManager.getDefaultSharedPreferences(context).getInt("game_notifications_repeat_time", 0);
				
			// Create alarm
			AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, StartBxService.class);
			// FLAG_CANCEL_CURRENT replaces any existing broadcast PendingIntent for request code
			// 0, so only one alarm intent is live.
			PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, 3600);
			// The interval is stored in seconds and turned into milliseconds, for example 86400
			// becomes 86,400,000; timing is inexact and wakes the device.
			service.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),(gameNotificationsRepeatTime*1000), pending);			
		}				
	}
}
