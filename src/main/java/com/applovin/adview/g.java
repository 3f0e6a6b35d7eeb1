package com.applovin.adview;

import java.util.UUID;

class g
    implements Runnable
{
    final int index;
    final UUID uuid;
    final AppLovinInterstitialActivity activity;

    g(AppLovinInterstitialActivity activity1, int i, UUID uuid1)
    {
        activity = activity1;
        index = i;
        uuid = uuid1;
    }

    public void run()
    {
        AppLovinInterstitialActivity.access$4900(activity, index, uuid);
    }
}
