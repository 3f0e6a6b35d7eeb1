// Stand-in for the AppLovin SDK's AppLovinAdDisplayListener (ad service, can't be had here).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener
{
	void adDisplayed(AppLovinAd ad);
	void adHidden(AppLovinAd ad);
}
