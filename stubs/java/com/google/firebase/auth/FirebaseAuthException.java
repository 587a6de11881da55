package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseAuthException (firebase-auth is not served here).
 */
public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
