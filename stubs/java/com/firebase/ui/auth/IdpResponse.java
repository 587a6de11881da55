package com.firebase.ui.auth;

import android.content.Intent;

import com.firebase.ui.auth.data.model.User;

import java.io.Serializable;

/**
 * Stand-in for FirebaseUI Auth's IdpResponse (firebase-ui-auth is built on firebase-auth, which is
 * not served): the outcome a sign-in activity puts in its result Intent.
 */
public class IdpResponse implements Serializable {
    static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final FirebaseUiException error;
    private final transient User user;

    IdpResponse(FirebaseUiException error) {
        this.error = error;
        this.user = null;
    }

    private IdpResponse(User user) {
        this.error = null;
        this.user = user;
    }

    /** Builds the response of a successful sign-in of the user. */
    public static final class Builder {
        private final User user;

        public Builder(User user) {
            this.user = user;
        }

        public IdpResponse build() {
            return new IdpResponse(user);
        }
    }

    /** The response in a sign-in result, or null when there is none (the user backed out). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        // The response is read as Serializable here, whereas FirebaseUI's IdpResponse is
        // Parcelable.
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }

    /** The provider the user signed in with; null for a failed sign-in. */
    public String getProviderType() {
        return user == null ? null : user.getProviderId();
    }

    public FirebaseUiException getError() {
        return error;
    }
}
