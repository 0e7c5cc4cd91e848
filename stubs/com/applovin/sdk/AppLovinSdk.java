// Stand-in for the AppLovin SDK (an ad service, not rebuilt): every ad load answers "no ad"
// through the listener, on the main looper.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    /**
     * Does nothing here; AppLovin starts its SDK.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
