package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served here): a
 * provider's sign-in proof.
 */
public abstract class AuthCredential {
    public abstract String getProvider();
}
