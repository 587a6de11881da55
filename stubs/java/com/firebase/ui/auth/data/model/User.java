package com.firebase.ui.auth.data.model;

import android.net.Uri;

/**
 * Stand-in for FirebaseUI Auth's User (firebase-ui-auth is built on firebase-auth, which is not
 * served): the account a sign-in flow found for an email, with its provider.
 */
public final class User {
    private final String providerId;
    private final String email;
    private final String phoneNumber;
    private final String name;
    private final Uri photoUri;

    public User(String providerId, String email, String phoneNumber, String name, Uri photoUri) {
        this.providerId = providerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.photoUri = photoUri;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }
}
