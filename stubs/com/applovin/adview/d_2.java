// Stand-in for the AppLovin interstitial dialog (an ad service, not rebuilt).
package com.applovin.adview;

import com.applovin.c.a_2;

public class d_2 {
    /** Shows the ad. */
    public void a(a_2 ad) {
    }
}
