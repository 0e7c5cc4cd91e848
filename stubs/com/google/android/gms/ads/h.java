// Stand-in for the AdMob rewarded-video factory (an ad service, not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

public class h {
    public static b_2 a(Context context) {
        return new b_2();
    }
}
