// Stand-in for the AdMob rewarded video ad (an ad service, not rebuilt): no ad ever loads and
// the code gives it no listener, so nothing is shown.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * Loads nothing and reports nothing, unlike AdMob.
     */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    /** Shows the loaded ad. */
    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
