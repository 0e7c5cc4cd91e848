// Stand-in for the ExoMedia prepared listener (not served).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
