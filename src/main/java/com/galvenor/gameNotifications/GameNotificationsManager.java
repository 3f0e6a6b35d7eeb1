/*
 * Static manager that collects game notifications in memory for an activity and stores them in
 * default SharedPreferences as one '#'-delimited string. It also sets a repeating alarm that
 * broadcasts to StartBxService. InitGameNotifications must run first: it stores the activity that
 * AddNotification and InitGameNotificationsService use, and it resets the stored keys.
 * GetNextGameNotification needs only a Context. It parses the stored string, chooses the
 * highest-priority notification that is due, counts down its repeats and writes the list back. The
 * in-memory list and the stored string are linked only through SaveNotificationsList.
 */
package com.galvenor.gameNotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvenor.BxService;
import com.galvenor.StartBxService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameNotificationsManager
{
	// OBJECT ATRIBUTES
	private static List<GameNotification> _notificationsList = null;
	/**
	 * Set by InitGameNotifications. AddNotification and InitGameNotificationsService use it for
	 * preferences, services and the UI thread.
	 */
	private static Activity _mainActivity = null;
	
	/**
	 * Sorts the list in place by falling delay time using CustomComparator. A null list is left as
	 * it is.
	 */
	private static void SortNotificationsList()
	{
		if (_notificationsList != null)
		{
			Collections.sort(_notificationsList, new CustomComparator());
		}
	}
	
	// PUBLIC INTERNAL METHODS TO MANAGE GAME NOTIFICATIONS
	public static void AddNotification(String title, String message, int time, int priority, int repeats, String iconName, int aId)
	{
		if (_notificationsList == null)
		{
			_notificationsList = new ArrayList<GameNotification>();
		}
		
		SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(_mainActivity);
		// Here a missing min-time key reads as 0, so no clamping happens. Otherwise a short delay
		// is raised to the minimum: time 600 with min 3600 is stored as 3600.
		int gameNotificationsMinTime = mainPrefs.getInt("game_notifications_min_time", 0);
		
		int returnedTime = time;
		if (time < gameNotificationsMinTime)
			returnedTime = gameNotificationsMinTime;
		
		GameNotification gameNotification = new GameNotification(title, message, returnedTime, priority, repeats, iconName, aId);
		_notificationsList.add(gameNotification);
	}
	
	public static void InitGameNotifications(Activity mainActivity)
	{
		_mainActivity = mainActivity;
		
		// Replaces any earlier in-memory list, so notifications added before this call are lost.
		_notificationsList = new ArrayList<GameNotification>();
		
		_mainActivity.stopService(new Intent(_mainActivity, BxService.class));
		
		NotificationManager notificationManager = (NotificationManager)_mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels whatever notification is currently posted under id 1.
		notificationManager.cancel(1);
	
		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		// "0#" is the empty form that GetNextGameNotification parses as a count of 0. The init
		// time and the repeats counter are also set back to zero.
		prefsEditor.putString("game_notifications_list", "0" + "#");
	    prefsEditor.putLong("game_notifications_service_init_time", 0);
	    prefsEditor.putInt("game_notifications_current_repeats", 0);
	    prefsEditor.commit();
	}
	
	public static void InitGameNotificationsService()
	{
		if (_mainActivity != null)
		{
			// Stop service
			_mainActivity.stopService(new Intent(_mainActivity, BxService.class));
			
			// Start service
			Calendar c = Calendar.getInstance();
			// Stored as the service start time. GetNextGameNotification measures every
			// notification's delay from this moment.
			long actualTime = c.getTimeInMillis();
			
			SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(_mainActivity);
			// Both values are in seconds and default to 3600 when unset.
			final int gameNotificationsMinTime = mainPrefs.getInt("game_notifications_min_time", 3600);
			final int gameNotificationsRepeatTime = mainPrefs.getInt("game_notifications_repeat_time", 3600);
			
			SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
			prefsEditor.putLong("game_notifications_service_init_time", actualTime);
			prefsEditor.commit();
		    
		    // The list is written before the alarm is set, because the receiving side reads
		    // notifications only from preferences and not from this in-memory list.
		    SaveNotificationsList(_mainActivity, _notificationsList);
		    
		    _mainActivity.runOnUiThread(new Runnable()
			{
			    public void run()
			    {
					AlarmManager service = (AlarmManager) _mainActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
					
					Intent i = new Intent(_mainActivity.getApplicationContext(), StartBxService.class);
					// FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with request code
					// 0. Calling this method again reschedules the alarm instead of adding a
					// second one.
					PendingIntent pending = PendingIntent.getBroadcast(_mainActivity.getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
					Calendar cal = Calendar.getInstance();
					
					// First alarm after the minimum time (seconds), then every repeat time
					cal.add(Calendar.SECOND, gameNotificationsMinTime);
					// With both values at 3600, the first broadcast comes one hour from now, and
					// later ones come every 3,600,000 ms.
					service.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), gameNotificationsRepeatTime * 1000, pending);
			    }
			});
		}
	}
	
	/**
	 * Writes the count and then, for each notification,
	 * title#message#time#priority#repeats#icon#id#. One entry can give "1#Hi#Back#3600#5#0#-#7#".
	 * Nothing is saved when the context or the list is null.
	 */
	private static void SaveNotificationsList(Context context, List<GameNotification> notificationsList)
	{
		if (context != null && notificationsList != null)
		{
			GameNotification currentGameNotification = null;
			String notificationData = "";
			
			SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			notificationData += notificationsList.size() + "#";
			for (int i = 0; i < notificationsList.size(); i++)
			{
				currentGameNotification = notificationsList.get(i);
				
				notificationData += currentGameNotification.get_gameNotificationTitle() + "#";
				notificationData += currentGameNotification.get_gameNotificationMessage() + "#";
				notificationData += currentGameNotification.get_gameNotificationTime()  + "#";
				notificationData += currentGameNotification.get_gameNotificationPriority() + "#";
				notificationData += currentGameNotification.get_gameNotificationRepeats() + "#";
				notificationData += currentGameNotification.get_gameNotificationIconName() + "#";
				notificationData += currentGameNotification.get_gameNotificationId() + "#";
				
				// The stored last id ends up as the final list element's id plus one. An empty
				// list leaves this key untouched.
				int lastId = currentGameNotification.get_gameNotificationId() + 1;
				prefsEditor.putInt("game_notifications_lastid", lastId);
			}
			
			prefsEditor.putString("game_notifications_list", notificationData);
			prefsEditor.commit();
	
			Log.v("BxAds", "Saving notification list: - " + notificationData);
		}
	}
	
	public static GameNotification GetNextGameNotification(Context context)
	{		
		List<GameNotification> gameNotifications = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// If nothing was saved, "0#" yields a count of 0, and the method returns null.
		String data = prefs.getString("game_notifications_list", "0#");
		
		Log.v("BxAds", "GameNotifications - Line: " + data);
		
		String[] notificationData = data.split("#");
		int notificationsCount = 0;
		
		int index = 0;
		// After the count, each notification takes seven fields in the order SaveNotificationsList
		// writes them, so index advances by seven per entry.
		notificationsCount = Integer.parseInt(notificationData[index++]);
		
		if (notificationsCount > 0)
		{	
			gameNotifications = new ArrayList<GameNotification>();
			String gameNotificationTitle, gameNotificationMessage;
			int gameNotificationTime, gameNotificationPriority, gameNotificationRepeat, gameNotificationId;
			String gameNotificationIconName;
			
			for (int i=0; i< notificationsCount; i++)
			{
				gameNotificationTitle = notificationData[index++];
				gameNotificationMessage = notificationData[index++];
				gameNotificationTime = Integer.parseInt(notificationData[index++]);
				gameNotificationPriority = Integer.parseInt(notificationData[index++]);
				gameNotificationRepeat = Integer.parseInt(notificationData[index++]);
				gameNotificationIconName = notificationData[index++];
				gameNotificationId = Integer.parseInt(notificationData[index++]);
				
				gameNotifications.add(new GameNotification(gameNotificationTitle, gameNotificationMessage, 
						gameNotificationTime, gameNotificationPriority, gameNotificationRepeat, gameNotificationIconName, gameNotificationId));
				
				Log.v("BxAds", "GameNotifications - Added to list");
			}			
			
			// The overload picks the notification and saves the changed list.
			return GetNextGameNotification(context, gameNotifications);
		}
		
		return null;
	}
	
	private static GameNotification GetNextGameNotification(Context context, List<GameNotification> gameNotifications)
	{
		GameNotification returnGameNotification = null;
		if (gameNotifications != null)
		{
			long gameNotificationServiceInitTime = 0;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			gameNotificationServiceInitTime = prefs.getLong("game_notifications_service_init_time", 0);
			
			GameNotification currentGameNotification = null;
			Calendar c = Calendar.getInstance();
			long actualTime = c.getTimeInMillis();
			int maxPriority = -9999;
			int returningIndex = -1;
					
			for (int i = 0; i < gameNotifications.size(); i++)
			{
				currentGameNotification = gameNotifications.get(i);
				Log.v("BxAds", "GameNotifications - Going to check the time");
				// A notification is due when at least its delay has passed since the service init
				// time. With delay 3600 it is due once now minus init time reaches 3,600,000 ms.
				if (actualTime - gameNotificationServiceInitTime >= currentGameNotification.get_gameNotificationTime() * 1000)
				{
					// Because the comparison is strict, on equal priorities the earliest due entry
					// in the list wins.
					if (currentGameNotification.get_gameNotificationPriority() > maxPriority)
					{
						Log.v("BxAds", "GameNotifications - Time Passed. Going to check repeats");
						// Entries with negative repeats are never chosen.
						if (currentGameNotification.get_gameNotificationRepeats() >= 0)
						{
							Log.v("BxAds", "GameNotifications - Repeats Passed. Sending...");
							maxPriority = currentGameNotification.get_gameNotificationPriority();
							returningIndex = i;
							returnGameNotification = currentGameNotification;						
						}
					}
				}
			}
			
			if (returningIndex != -1)
			{
				// Counting down here and removing at below zero sets how many times a notification
				// can be returned in total.
				returnGameNotification.Update();
				if (returnGameNotification.get_gameNotificationRepeats() < 0)
					gameNotifications.remove(returningIndex);
				
				// The list is saved only when a notification was chosen; otherwise the stored
				// string stays unchanged.
				SaveNotificationsList(context, gameNotifications);
			}
		}
		
		return returnGameNotification;
	}
	
	/**
	 * Clears only the in-memory list; the stored string keeps its entries until the next save.
	 */
	public static void ClearNotifications()
	{
		if (_notificationsList != null)
			_notificationsList.clear();
	}
	
	
	// PRIVATE CLASSES
	private static class CustomComparator implements Comparator<GameNotification>
	{
	     public int compare(GameNotification o1, GameNotification o2)
	     {
	          // Orders by falling delay time: an entry with 7200 sorts before one with 3600, and
	          // equal times compare as 0.
	          return o1.get_gameNotificationTime() > o2.get_gameNotificationTime() ? -1 : (o1.get_gameNotificationTime() == o2.get_gameNotificationTime() ? 0 : 1);
	     }
	}
}
