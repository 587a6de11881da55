package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for FirebaseUI Auth's IdpResponse (firebase-ui-auth is built on firebase-auth, which is
 * not served): the outcome a sign-in activity puts in its result Intent.
 */
public class IdpResponse implements Serializable {
    static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final FirebaseUiException error;

    IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    /** The response in a sign-in result, or null when there is none (the user backed out). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
