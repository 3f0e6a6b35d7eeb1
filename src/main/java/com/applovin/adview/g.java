/*
 * Runnable that keeps an interstitial activity, an index and a UUID, and on run hands all three to
 * the activity's static helper access$4900.
 */
package com.applovin.adview;

import java.util.UUID;

class g
    implements Runnable
{
    final int index;
    final UUID uuid;
    final AppLovinInterstitialActivity activity;

    g(AppLovinInterstitialActivity activity, int index, UUID uuid)
    {
        this.activity = activity;
        this.index = index;
        this.uuid = uuid;
    }

    public void run()
    {
        AppLovinInterstitialActivity.access$4900(activity, index, uuid);
    }
}
