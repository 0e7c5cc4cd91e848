// Stand-in for the AdMob ad request (an ad service, not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code for "no ad". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
