/*
 * Runnable that, when run, calls the activity's access$5000 helper with the activity's field M,
 * the flag false and the captured player view's h() result.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class i
    implements Runnable
{
    final ap playerView;
    final AppLovinInterstitialActivity activity;

    i(AppLovinInterstitialActivity activity, ap playerView)
    {
        this.activity = activity;
        this.playerView = playerView;
    }

    public void run()
    {
        AppLovinInterstitialActivity.access$5000(activity, activity.M, false, playerView.h());
    }
}
