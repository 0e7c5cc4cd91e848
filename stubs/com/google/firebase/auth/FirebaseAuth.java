// Stand-in for Firebase sign-in (a sign-in service, not rebuilt): anonymous sign-in succeeds,
// unless a test has asked for the next one to fail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    /** Set only by a test: the next sign-in fails, as it does with no network. */
    public static boolean failNextSignIn;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (failNextSignIn) {
            failNextSignIn = false;
            return new Task<>(false);
        }
        // A new user every call, where Firebase keeps an anonymous user already signed in.
        currentUser = new FirebaseUser();
        return new Task<>(true);
    }
}
