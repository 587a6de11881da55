package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FacebookAuthProvider (firebase-auth is not served here).
 */
public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";
}
