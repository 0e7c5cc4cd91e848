// Stand-in for Firebase sign-in (a sign-in service, not rebuilt): anonymous sign-in succeeds,
// unless a test has asked for the next one to fail.
package com.google.firebase.auth;

import com.google.android.gms.d.h;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private c_2 currentUser;

    /** Set only by a test: the next sign-in fails, as it does with no network. */
    public static boolean failNextSignIn;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public c_2 a() {
        return currentUser;
    }

    /** Anonymous sign-in. */
    public h<c_2> d() {
        if (failNextSignIn) {
            failNextSignIn = false;
            return new h<>(false);
        }
        currentUser = new c_2();
        return new h<>(true);
    }
}
