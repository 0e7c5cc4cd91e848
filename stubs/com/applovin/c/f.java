// Stand-in for the AppLovin ad sizes (an ad service, not rebuilt).
package com.applovin.c;

public class f {
    /** Interstitial. */
    public static final f c = new f();
}
