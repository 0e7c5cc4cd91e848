// Stand-in for the AppLovin ad service (an ad service, not rebuilt): every load answers "no ad"
// through the listener, on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** The error code for "no ad". */
    private static final int NO_FILL = 204;

    /**
     * Ignores size; AppLovin fetches an ad of that size.
     */
    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
