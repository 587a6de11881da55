package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's GetTokenResult (firebase-auth is not served here): the ID
 * token FirebaseUser.getIdToken issued.
 */
public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
