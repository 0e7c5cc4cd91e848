// Stand-in for the AppLovin ad load listener (an ad service, not rebuilt).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    /** No ad: the error code. */
    void failedToReceiveAd(int errorCode);
}
