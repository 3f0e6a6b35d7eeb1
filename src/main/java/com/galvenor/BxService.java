package com.galvenor;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvenor.gameNotifications.GameNotification;
import com.galvenor.gameNotifications.GameNotificationsManager;

import java.util.List;

public class BxService extends Service 
{
	Thread _thisThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
	
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("BxAds", "GameNotifications onStartCommand");
		
		// Nothing is posted while the app's process is in the foreground.
		if(!isAppRunning())
		{
			// Send the next game notification if game notifications are active
            if(PreferenceManager.getDefaultSharedPreferences(this).getInt("game_notifications_active", 0) == 1)
            {
            	SendGameNotification(intent);
            }
		}
		// The service stops itself after each start. With START_NOT_STICKY it is not restarted if
		// killed.
		stopService(intent);
		return START_NOT_STICKY;
	}
	
	@Override public void onDestroy() 
	{
	}

	boolean SendGameNotification(Intent intent)
	{
		// True whenever no exception occurs, including when nothing was sent.
		boolean isComplete = false;
		
		try
		{
			// Find out if there is notification we should send now
			GameNotification gameNotification = GameNotificationsManager.GetNextGameNotification(this);
			int gameNotificationsMaxRepeats = PreferenceManager.getDefaultSharedPreferences(this).getInt("game_notifications_max_repeats", 0);
			int gameNotificationsCurrentRepeat = PreferenceManager.getDefaultSharedPreferences(this).getInt("game_notifications_current_repeats", 0);
			if(gameNotification == null)
			{
            	// Debug Log
            	Log.v("BxAds", "GameNotifications NULL !!");
			}
			else
			{
            	// Debug Log
            	Log.v("BxAds", "GameNotifications - MaxRepeats: " + gameNotificationsMaxRepeats + " - CurrentRepeat: " + gameNotificationsCurrentRepeat);
			}

			// If there is still at least one more notification to send go for it
			if (gameNotification != null && gameNotificationsCurrentRepeat < gameNotificationsMaxRepeats)
			{
				// Send a notification
				SendNotification(gameNotification.get_gameNotificationMessage(),
						gameNotification.get_gameNotificationTitle(),
						gameNotification.get_gameNotificationMessage(),
						gameNotification.get_gameNotificationIconName(),
						"",
						false,
						gameNotification.get_gameNotificationId()
				);

				// Note that we already send this notification once by advancing the _gameNotificationCurrentRepeats
				gameNotificationsCurrentRepeat += 1;
				// The counter grows by one per send. Once it reaches the max, later alarm runs
				// send nothing, though the alarm keeps firing.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putInt("game_notifications_current_repeats", gameNotificationsCurrentRepeat);
				editor.commit();
			}
				isComplete =true;

		}catch(Exception e){}
	
		// Exceptions are swallowed here, and the caller ignores the result.
		return isComplete;		
	}
	
	/**
	 * A null, empty or "-" icon name falls back to "ic_stat_notify_msg". An unknown name falls
	 * back to "app_icon".
	 */
	public void SendNotification(String barMessage, String title, String message, String iconName, String url, boolean showWhenClear, int helloId)
	{
		// Default icon name to use if the one given is not valid
		String _iconName = "ic_stat_notify_msg";
		
		// Check user setting for a valid icon 
		if(iconName == null || iconName.isEmpty() || iconName.equals("-"))
		{
			// Nothing to do. We will use the default value that we already set
	    } else {
	      	// Override _iconName value with the given one
	    	_iconName = iconName;
		}
		
		// Find and sets the icon to use
		int icon;
		
		// Compute the final icon id
		try
		{
			icon = getResources().getIdentifier(_iconName, "drawable", getPackageName());
		} catch(Exception e) {
			icon = getResources().getIdentifier("app_icon", "drawable", getPackageName());
		}
		// getIdentifier returns 0 for an unknown name rather than throwing.
		if(icon == 0)
			icon = getResources().getIdentifier("app_icon", "drawable", getPackageName());
		
	    long when = System.currentTimeMillis();
	    
	    Intent notificationIntent;
		
	    // An empty url opens the app's own launch intent.
	    if(url != null && !url.isEmpty())
	    	notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    else
	    	notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    
	    // Request code 0 and no flags, so an existing matching PendingIntent is reused.
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		
	    // Give the notification to NM
	    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	
	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
	    .setSmallIcon(icon)
	    .setContentTitle(title)
	    .setContentText(message)
	    .setTicker(barMessage)
	    .setWhen(when)
	    .setNumber(helloId)
	    .setAutoCancel(true)
	    .setOnlyAlertOnce(true)
	    .setContentIntent(contentIntent);
	    
	    if(showWhenClear)
	    {
	    	// When set, dismissing the notification also fires the launch intent.
	    	mBuilder.setDeleteIntent(contentIntent);
	    }
	    
	    mBuilder.setDefaults(23);
	
	    // Pass the Notification to the NotificationManager:
	    mNotificationManager.notify(helloId, mBuilder.build());
	}
	
	private boolean isAppRunning()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
			List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = activityManager.getRunningAppProcesses();
			// Counts as running only when a process named after the package is in the foreground.
			for(ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfo)
				if(processInfo.processName.equalsIgnoreCase(getPackageName()) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return true;
			return false;
	}
}
