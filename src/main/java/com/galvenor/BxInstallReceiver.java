/*
 * Handles the install broadcast. It first passes the intent to Google Analytics campaign tracking.
 * It then makes a one-time draw stored under "appNext", and saves the "referrer" extra in the
 * default shared preferences. The static flag makes a broadcast that arrives while another is
 * being handled be ignored.
 */
package com.galvenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class BxInstallReceiver extends BroadcastReceiver
{
	private static boolean currentlyReceiving = false;	// Guards against handling the install broadcast more than once at a time

	public void onReceive (Context context, Intent intent)
	{
		try {
			// The flag is also reset in the catch block, so an exception does not block later
			// broadcasts.
			if (currentlyReceiving == false) {
				currentlyReceiving = true;

				// Forward the install broadcast to Google Analytics campaign tracking
				CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
				receiver.onReceive(context, intent);

				//appnext
				int appNextInitialized = PreferenceManager.getDefaultSharedPreferences(context).getInt("appNext", 0);
				// The draw happens only while the key is still 0 (never set); after that the
				// stored 1 or -1 is kept.
				if (appNextInitialized == 0) {
					// The clock in milliseconds mod 100 gives 0 to 99, and 0 to 5 stores 1, so
					// about 6 in 100; for example, a time ending in 03 stores 1 and one ending in
					// 42 stores -1.
					if ((System.currentTimeMillis() % 100) <= 5)
					{
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
						editor.putInt("appNext", 1);
						editor.commit();
					} else {
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
						editor.putInt("appNext", -1);
						editor.commit();
					}
				}

				// Save the referrer string to shared preferences
				String referrerString = intent.getExtras().getString("referrer");
				if (referrerString != null) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
					editor.putString("referrer", referrerString);
					editor.commit();
				} else {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
					// A missing referrer is saved as the marker "ERROR!", but the log line below
					// still prints null.
					editor.putString("referrer", "ERROR!");
					editor.commit();
				}

				Log.v("BxAds", "BxAds - saved referrer is: " + referrerString);

				currentlyReceiving = false;
			}
		}
		catch (Exception e)
		{
			currentlyReceiving = false;
		}
	}
}
