// Stand-in for the ExoMedia error listener (not served).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    /** Playback failed; true when handled. */
    boolean onError(Exception e);
}
