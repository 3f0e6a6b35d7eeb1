// Stand-in for the AppLovin SDK's AppLovinInterstitialActivity (ad service, can't be had here):
// the fields that g, h, i and k use, and access$ methods that keep what each call handed on.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

import java.util.UUID;

public class AppLovinInterstitialActivity extends Activity
{
	public UUID M = null;
	public AppLovinAdImpl g = null;
	public boolean i = false;
	public Object[] handed = null;	// name of the last access$ call and its arguments

	static void access$4900(AppLovinInterstitialActivity activity, int index, UUID uuid)
	{
		activity.handed = new Object[] {"access$4900", index, uuid};
	}

	static void access$5000(AppLovinInterstitialActivity activity, UUID uuid, boolean flag, long position)
	{
		activity.handed = new Object[] {"access$5000", uuid, flag, position};
	}

	static void access$5100(AppLovinInterstitialActivity activity, AppLovinAd ad)
	{
		activity.handed = new Object[] {"access$5100", ad};
	}

	static void access$5500(AppLovinInterstitialActivity activity, AppLovinAd ad)
	{
		activity.handed = new Object[] {"access$5500", ad};
	}
}
