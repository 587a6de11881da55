/*
 * Hooks server registration into the sign-in flow. The request sends only the token. On success, a
 * new account gets the default image if one was given, and success is then reported with the
 * new-user flag. On error, the code and the parsed error list are forwarded.
 */
package com.belsatro.app.auth;

import android.net.Uri;

import com.belsatro.studio.profile.auth.StudioAppleAuthProvider;

/**
 * Registers the Apple sign-in token with Belsatro before reporting success.
 */
public class BelsatroStudioOnlyAppleAuthProvider extends StudioAppleAuthProvider {

    @Override
    protected void performBelsatroRegister(String authToken, Uri defaultProfileImage) {
        BelsatroStudioRegistrationRequest request = new BelsatroStudioRegistrationRequest(authToken);
        request.setOnSuccessListener(() -> {
            final boolean isNewUser = request.isNewUser();
            if (isNewUser && defaultProfileImage != null) {
                setProfileImage(defaultProfileImage);
            }
            onSuccess(this, isNewUser);
        }).setOnErrorListener(code -> internalOnError(code, request.getErrorList())).runRequest();
    }
}
