/*
 * Runnable that, when run, calls the activity's access$5000 helper with the activity's field M,
 * the flag true and the captured player view's g() result.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class h
    implements Runnable
{
    final ap playerView;
    final AppLovinInterstitialActivity activity;

    h(AppLovinInterstitialActivity activity, ap playerView)
    {
        this.activity = activity;
        this.playerView = playerView;
    }

    public void run()
    {
        AppLovinInterstitialActivity.access$5000(activity, activity.M, true, playerView.g());
    }
}
