/*
 * Display listener that relays ad events to the interstitial activity. On display it stores the ad
 * in the activity's field g and calls access$5500 only while field i is false. On hide it calls
 * access$5100.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class k
    implements AppLovinAdDisplayListener
{
    final AppLovinInterstitialActivity activity;

    k(AppLovinInterstitialActivity activity)
    {
        this.activity = activity;
    }

    public void adDisplayed(AppLovinAd ad)
    {
        // The cast throws ClassCastException for any ad that is not an AppLovinAdImpl.
        activity.g = (AppLovinAdImpl)ad;
        if(!activity.i)
        {
            AppLovinInterstitialActivity.access$5500(activity, ad);
        }
    }

    public void adHidden(AppLovinAd ad)
    {
        AppLovinInterstitialActivity.access$5100(activity, ad);
    }
}
