// Stand-in for the StartApp SDK entry (an ad service, not rebuilt).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Starts nothing, unlike StartApp.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
