/*
 * Sends the install-referrer broadcast and checks that the game's receiver stores the referrer in
 * default preferences, draws the appNext value only once, and passes the intent on to
 * CampaignTrackingReceiver.
 */
package com.galvenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BxInstallReceiverTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	private void install(String extra, String value)
	{
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra(extra, value));
		// Broadcasts are delivered on the main looper, so idling it runs every receiver before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test public void referrerSavedAppNextDrawnOnceAndBroadcastHandedOn()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		install("referrer", "utm_source=skateshop");
		assertEquals("utm_source=skateshop", prefs.getString("referrer", null));
		assertEquals("utm_source=skateshop", CampaignTrackingReceiver.lastReceived.getStringExtra("referrer"));
		int appNext = prefs.getInt("appNext", 0);
		// The drawn value is expected to be either 1 or -1, so the test accepts both.
		assertTrue(appNext == 1 || appNext == -1);

		// With appNext already stored as 7, a broadcast without the referrer extra is expected to
		// store "ERROR!" and leave 7 in place, which means no second draw.
		prefs.edit().putInt("appNext", 7).commit();
		install("campaign", "winter");
		assertEquals("ERROR!", prefs.getString("referrer", null));
		assertEquals(7, prefs.getInt("appNext", 0));
	}
}
