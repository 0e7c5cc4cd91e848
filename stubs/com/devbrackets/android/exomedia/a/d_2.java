// Stand-in for the ExoMedia prepared listener (not served).
package com.devbrackets.android.exomedia.a;

public interface d_2 {
    /** The media is prepared. */
    void a();
}
