package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's GoogleAuthProvider (firebase-auth is not served here).
 */
public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
}
