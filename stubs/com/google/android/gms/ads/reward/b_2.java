// Stand-in for the AdMob rewarded video ad (an ad service, not rebuilt): no ad ever loads and
// the code gives it no listener, so nothing is shown.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class b_2 {
    /** Loads an ad for the unit. */
    public void a(String adUnitId, AdRequest request) {
    }

    /** Shows the loaded ad. */
    public void a() {
    }

    /** Pause. */
    public void a(Context context) {
    }

    /** Resume. */
    public void b(Context context) {
    }

    /** Destroy. */
    public void c(Context context) {
    }
}
