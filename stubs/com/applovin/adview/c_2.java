// Stand-in for the AppLovin interstitial factory (an ad service, not rebuilt).
package com.applovin.adview;

import android.app.Activity;

import com.applovin.c.m;

public class c_2 {
    public static d_2 a(m sdk, Activity activity) {
        return new d_2();
    }
}
