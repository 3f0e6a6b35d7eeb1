/*
 * Runs one daily reward check each time it is started and then stops itself. checkRewardGiftState
 * decides from a stored timestamp whether a reward is due. When it is, sendDailyReward advances
 * the reward counter, loads gift text through DailyReward and may post it through
 * SendNotification. All state is kept in default shared preferences under DR_ keys, so each run
 * starts from what earlier runs committed.
 */
package com.welsanex;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.miteTo.DailyReward;

import java.util.Calendar;
import java.util.List;

public class PlayAppKingService extends Service {

	private static final boolean LOGMODE = false;
	private static final String TAG = "BXService";
	private static final long TIME_SEND_NOTIFICATION = 24; //24 hs

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent aIntent, int aFlag, int aStartId) {
		// check if gift is available
		sendDailyReward();
		
		// The check runs synchronously, so the service can stop right after it; START_NOT_STICKY
		// keeps the system from restarting it if it is killed, and the next alarm starts it again.
		stopService(aIntent);
		return START_NOT_STICKY;
	}

	public void SendNotification(String aBarMessage, String aTitle,
			String aMessage, boolean aShowWhenClear, boolean aShowIconStar,
			int aHelloId) {

		int icon;
		String _iconName = "ic_stat_notify_msg";
		// getIdentifier returns 0 rather than throwing when the drawable is missing, so both the
		// exception path and the zero check fall back to app_icon.
		try {
			icon = getResources().getIdentifier(_iconName, "drawable",
					getPackageName());
		} catch (Exception e) {
			icon = getResources().getIdentifier("app_icon", "drawable",
					getPackageName());
		}
		if (icon == 0) {
			icon = getResources().getIdentifier("app_icon", "drawable",
					getPackageName());
		}

		long when = System.currentTimeMillis();

		Intent notificationIntent = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(icon).setContentTitle(aTitle)
				.setContentText(aMessage).setTicker(aBarMessage).setWhen(when)
				.setAutoCancel(true).setOnlyAlertOnce(true)
				.setContentIntent(contentIntent);

		// With aShowWhenClear, dismissing the notification fires the same launch intent as tapping
		// it.
		if (aShowWhenClear) {
			mBuilder.setDeleteIntent(contentIntent);
		}

		mBuilder.setDefaults(23);

		// A later call with the same aHelloId replaces this notification instead of adding
		// another; sendDailyReward always passes 1.
		mNotificationManager.notify(aHelloId, mBuilder.build());

	}

	/**
	 * Returns true only when a reward came due and its state was committed. Any exception is
	 * logged and yields false, but the timestamp already committed by checkRewardGiftState stays
	 * in place.
	 */
	private boolean sendDailyReward() {
		try {
			boolean rewardState = checkRewardGiftState();
			boolean notificate = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("DR_notificate", true);
			if (rewardState) {
				int _dailyCounter = PreferenceManager
						.getDefaultSharedPreferences(this)
						.getInt("DR_dailyCounter", 0);
				int finalDay = PreferenceManager.getDefaultSharedPreferences(
						this).getInt("DR_finalday", 0);
				boolean delivered = PreferenceManager
						.getDefaultSharedPreferences(
								this).getBoolean(
								"DR_giftdelivered", false);

				DailyReward.loadXML(this);
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
						this).edit();

				// si fue entregado el regalo se pasa al siguiente
				// (vuelve a 0 despues del ultimo dia)
				if (delivered) {
					// The counter wraps at DR_finalday. With finalDay 6, counter 6 becomes 0 and
					// counter 2 becomes 3, while DR_actualgift keeps the index from before the
					// advance.
					editor.putInt("DR_actualgift", _dailyCounter);
					if (_dailyCounter == finalDay) {
						_dailyCounter = 0;
					} else {
						_dailyCounter++;
					}
					editor.putBoolean("DR_giftdelivered", false);
				}

				String title = DailyReward
						.getGiftTodayTitleById(_dailyCounter);
				String msg = DailyReward
						.getGiftTodayDescriptionById(_dailyCounter);
				editor.putInt("DR_dailyCounter", _dailyCounter);
				editor.putBoolean("DR_giftavailable", true);				
				editor.putInt("DR_sendintestmode", 1);
				editor.commit();
				// No notification is posted while the app is in the foreground or when
				// DR_notificate is false; if that key is absent, it reads as true.
				if (!isAppRunning() && notificate) {
					SendNotification(title, title, msg, false, false, 1);
				}
				return true;
			}
		} catch (Exception e) {
			Log.i(TAG, "sendDailyGiftReward() method raised an exception: "
					+ e.toString() + " " + String.valueOf(e.getCause()));
		}
		return false;
	}

	/**
	 * retorna false si no hay nada para actualizar( por ej: no corresponde
	 * hacerlo desde el ultimo chequeo)
	 */
	public boolean checkRewardGiftState() {
		SharedPreferences.Editor saveToMemory = PreferenceManager.getDefaultSharedPreferences(
				this).edit();
		// busca la fecha de ahora
		Calendar nowCalendar = Calendar.getInstance();

		long lastDispatched = PreferenceManager
				.getDefaultSharedPreferences(this).getLong("DR_lastdispatched",
						0);
		// Elapsed time is cut down to whole hours. With the last dispatch at 10:00 and the time
		// now 09:59 the next day, diff is 23, so the reward is not yet due. A missing
		// DR_lastdispatched reads as 0, so the first check is always due.
		long diff = ((nowCalendar.getTimeInMillis() - lastDispatched) / (60 * 60 * 1000));
		int testMode = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("DR_testmode", 0);
		int timeTestMode = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("DR_timetestmode", 0);		
				
		if (diff < TIME_SEND_NOTIFICATION) {
			if (testMode == 1 && timeTestMode > 0) {
				// Test mode treats DR_timetestmode as seconds: a value of 90 gives 90000 ms.
				long timeBetweengames = timeTestMode * 1000;			
				long milisActual = nowCalendar.getTimeInMillis();
				
				if (milisActual - lastDispatched >= timeBetweengames) {					
					// Each due result stores the current time, so the next window is measured from
					// this check.
					saveToMemory.putLong("DR_lastdispatched", Calendar.getInstance().getTimeInMillis());
					saveToMemory.commit();
					return true;
				}
			}		
		} else {			
			saveToMemory.putLong("DR_lastdispatched", Calendar.getInstance()
					.getTimeInMillis());
			saveToMemory.commit();
			return true;
		}
		
		return false;
	}

	private boolean isAppRunning() {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		// True if any running process whose name matches the package, compared without case, has
		// foreground importance.
		for (ActivityManager.RunningAppProcessInfo process : processes)
			result |= process.processName.equalsIgnoreCase(getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		return result;
	}

}
