/*
 * Same registration hook as the other sign-in providers, for whichever Firebase UI identity
 * provider is passed in. Only the token is sent. On success, a new account with a non-null default
 * image gets that image before success is reported. On error, the code and the parsed error list
 * are forwarded.
 */
package com.belsatro.app.auth;

import android.net.Uri;

import com.belsatro.studio.profile.auth.StudioFirebaseAuthProvider;
import com.firebase.ui.auth.AuthUI;

/**
 * Registers the token from the given Firebase UI provider with Belsatro before reporting success.
 */
public class BelsatroStudioOnlyFirebaseAuthProvider extends StudioFirebaseAuthProvider {

    /**
     * Passes the chosen identity provider configuration to the base class.
     */
    public BelsatroStudioOnlyFirebaseAuthProvider(AuthUI.IdpConfig provider) {
        super(provider);
    }

    @Override
    protected void performBelsatroRegister(String authToken, Uri defaultProfileImage) {
        BelsatroStudioRegistrationRequest request = new BelsatroStudioRegistrationRequest(authToken);
        request.setOnSuccessListener(() -> {
            final boolean isNewUser = request.isNewUser();
            if (isNewUser && defaultProfileImage != null) {
                setProfileImage(defaultProfileImage);
            }
            onSuccess(BelsatroStudioOnlyFirebaseAuthProvider.this, isNewUser);
        }).setOnErrorListener(code -> internalOnError(code, request.getErrorList())).runRequest();
    }
}
