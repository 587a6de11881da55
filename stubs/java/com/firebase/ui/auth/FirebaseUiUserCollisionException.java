package com.firebase.ui.auth;

import com.google.firebase.auth.AuthCredential;

/**
 * Stand-in for FirebaseUI Auth's FirebaseUiUserCollisionException (firebase-ui-auth is not
 * served): the email belongs to an account of another provider; the user can recover by signing
 * in with that provider.
 */
public class FirebaseUiUserCollisionException extends FirebaseUiException {
    private final String providerId;
    private final String email;
    private final AuthCredential credential;

    public FirebaseUiUserCollisionException(int errorCode, String message, String providerId, String email, AuthCredential credential) {
        super(errorCode, message);
        this.providerId = providerId;
        this.email = email;
        this.credential = credential;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }

    public AuthCredential getCredential() {
        return credential;
    }
}
