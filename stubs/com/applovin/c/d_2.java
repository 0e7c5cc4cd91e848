// Stand-in for the AppLovin ad load listener (an ad service, not rebuilt).
package com.applovin.c;

public interface d_2 {
    /** An ad arrived. */
    void a(a_2 ad);

    /** No ad: the error code. */
    void a(int errorCode);
}
