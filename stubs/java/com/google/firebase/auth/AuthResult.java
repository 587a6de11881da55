package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served here).
 */
public interface AuthResult {
    FirebaseUser getUser();
}
