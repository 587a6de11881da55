package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (firebase-auth is not
 * served here): the email is already used by another account; carries that email and the
 * credential that could not be used.
 */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    private final String email;
    private final AuthCredential updatedCredential;

    public FirebaseAuthUserCollisionException(String errorCode, String message, String email, AuthCredential updatedCredential) {
        super(errorCode, message);
        this.email = email;
        this.updatedCredential = updatedCredential;
    }

    public String getEmail() {
        return email;
    }

    public AuthCredential getUpdatedCredential() {
        return updatedCredential;
    }
}
