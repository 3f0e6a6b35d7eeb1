/*
 * Schedules the recurring alarm that drives the daily reward check. Each broadcast it receives
 * registers an inexact repeating wake-up alarm that first fires 20 seconds later and then about
 * every 30 minutes, and whose broadcast goes to StartPlayAppKingService.
 */
package com.welsanex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class DailyRewardBootReceiver extends BroadcastReceiver {

	private static final String TAG = "BXService";
	private static long repeat_time = 120L;

	@Override
	public void onReceive(Context context, Intent intent) {

		int testMode = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("DR_testmode", 0);
		int timeToTest = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("DR_timetestmode", 0);

		if (testMode != 0 && timeToTest > 0) {
			repeat_time = timeToTest;
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_0_1) {
			AlarmManager service = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, StartPlayAppKingService.class);
			// FLAG_CANCEL_CURRENT discards any earlier matching PendingIntent, so receiving this
			// broadcast again replaces the schedule rather than adding a second one.
			PendingIntent pending = PendingIntent.getBroadcast(context, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, 20);

			 // setean el tiempo de verificacion a 30 mins
			 service.setInexactRepeating(AlarmManager.RTC_WAKEUP,
			 cal.getTimeInMillis(),
			 30*60*1000L, pending);
		}
	}

}
