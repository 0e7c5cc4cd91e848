// Stand-in for the Play services task (not served): a finished task whose listeners run on the
// main looper.
package com.google.android.gms.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class h<T> {
    private final boolean successful;

    public h(boolean successful) {
        this.successful = successful;
    }

    /** Adds a completion listener; it runs on the main looper. */
    public h<T> a(Activity activity, final c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(h.this);
            }
        });
        return this;
    }

    /** Whether the task succeeded. */
    public boolean b() {
        return successful;
    }
}
