package com.google.firebase.internal.api;

/**
 * Stand-in for Firebase's FirebaseNoSignedInUserException (firebase-common internals, not served):
 * a token was asked for while no user is signed in.
 */
public class FirebaseNoSignedInUserException extends Exception {
    public FirebaseNoSignedInUserException(String message) {
        super(message);
    }
}
