// Stand-in for the signed-in Firebase user (not served).
package com.google.firebase.auth;

public class FirebaseUser {
}
