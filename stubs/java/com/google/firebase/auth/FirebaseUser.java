package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Authentication's signed-in user (firebase-auth is not served here): an
 * email/password account of the in-memory user table in FirebaseAuth.
 */
public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return EmailAuthProvider.PROVIDER_ID;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Uri getPhotoUrl() {
        return null;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }
}
