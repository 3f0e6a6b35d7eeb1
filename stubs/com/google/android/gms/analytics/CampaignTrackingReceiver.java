// Stand-in for Google Analytics' CampaignTrackingReceiver (not served for a plain Maven build): keeps the last install broadcast.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver
{
	public static Intent lastReceived = null;

	/**
	 * Only keeps the intent; the Google Analytics receiver passes the referrer on for campaign
	 * tracking.
	 */
	@Override public void onReceive(Context context, Intent intent)
	{
		lastReceived = intent;
	}
}
