package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for Firebase Authentication's UserInfo (firebase-auth is not served here).
 */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getEmail();

    Uri getPhotoUrl();

    String getDisplayName();

    String getPhoneNumber();
}
