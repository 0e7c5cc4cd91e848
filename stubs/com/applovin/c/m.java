// Stand-in for the AppLovin SDK (an ad service, not rebuilt): every ad load answers "no ad"
// through the listener, on the main looper.
package com.applovin.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    /** The error code for "no ad". */
    public static final int NO_FILL = 204;
    private static final m instance = new m();

    /** Initialises the SDK. */
    public static void b(Context context) {
    }

    /** The SDK instance. */
    public static m c(Context context) {
        return instance;
    }

    /** The ad service. */
    public AdService e() {
        return new AdService();
    }

    public static class AdService {
        /** Loads the next ad of the size. */
        public void a(f size, final d_2 listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(NO_FILL);
                }
            });
        }
    }
}
