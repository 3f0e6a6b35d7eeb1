// Stand-in for the AppLovin SDK's AppLovinAdImpl (ad service, can't be had here).
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd
{
}
