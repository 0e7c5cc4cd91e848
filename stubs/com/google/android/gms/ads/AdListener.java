// Stand-in for the AdMob ad listener (an ad service, not rebuilt).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad loaded. */
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    /** The ad was closed. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
