package com.applovin.adview;

import com.applovin.impl.adview.ap;

class h
    implements Runnable
{
    final ap playerView;
    final AppLovinInterstitialActivity activity;

    h(AppLovinInterstitialActivity activity1, ap ap)
    {
        activity = activity1;
        playerView = ap;
    }

    public void run()
    {
        long l = playerView.g();
        AppLovinInterstitialActivity.access$5000(activity, activity.M, true, l);
    }
}
