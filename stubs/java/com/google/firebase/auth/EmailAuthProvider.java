package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's EmailAuthProvider (firebase-auth is not served here).
 */
public class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";
}
