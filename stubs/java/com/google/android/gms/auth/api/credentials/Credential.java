package com.google.android.gms.auth.api.credentials;

import android.net.Uri;

/**
 * Stands in for Play services Auth's Smart Lock {@code Credential} (play-services-auth is not
 * shipped): a saved account's id, display name and profile picture.
 */
public final class Credential {
    private final String id;
    private final String name;
    private final Uri profilePictureUri;

    public Credential(String id, String name, Uri profilePictureUri) {
        this.id = id;
        this.name = name;
        this.profilePictureUri = profilePictureUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }
}
