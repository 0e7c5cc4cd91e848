// Stand-in for the AppLovin interstitial factory (an ad service, not rebuilt).
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        // Ignores sdk and context, unlike AppLovin.
        return new AppLovinInterstitialAdDialog();
    }
}
