package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI Auth's FirebaseUiException (firebase-ui-auth is built on firebase-auth,
 * which is not served).
 */
public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FirebaseUiException(int errorCode) {
        this(errorCode, "FirebaseUI error " + errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
