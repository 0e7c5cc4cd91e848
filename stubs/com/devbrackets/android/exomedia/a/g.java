// Stand-in for the ExoMedia controls button listener (not served).
package com.devbrackets.android.exomedia.a;

public interface g {
    /** Play/pause; true when handled. */
    boolean a();

    boolean b();

    boolean c();

    boolean d();

    boolean e();
}
