// Stand-in for the ExoMedia error listener (not served).
package com.devbrackets.android.exomedia.a;

public interface c_2 {
    /** Playback failed; true when handled. */
    boolean a(Exception e);
}
