package com.applovin.adview;

import com.applovin.impl.adview.ap;

class i
    implements Runnable
{
    final ap playerView;
    final AppLovinInterstitialActivity activity;

    i(AppLovinInterstitialActivity activity1, ap ap)
    {
        activity = activity1;
        playerView = ap;
    }

    public void run()
    {
        long l = playerView.h();
        AppLovinInterstitialActivity.access$5000(activity, activity.M, false, l);
    }
}
