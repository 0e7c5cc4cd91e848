// Stand-in for the AppLovin interstitial dialog (an ad service, not rebuilt).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {
    /**
     * Shows nothing in this stub; AppLovin renders the ad.
     */
    public void showAndRender(AppLovinAd ad) {
    }
}
