// Stand-in for the AppLovin SDK's AppLovinAd (ad service, can't be had here).
package com.applovin.sdk;

public interface AppLovinAd
{
}
