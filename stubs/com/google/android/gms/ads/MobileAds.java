// Stand-in for the AdMob SDK entry (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Initialises the SDK. */
    public static void a(Context context, String appId) {
    }
}
