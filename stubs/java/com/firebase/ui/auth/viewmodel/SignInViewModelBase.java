package com.firebase.ui.auth.viewmodel;

import android.app.Application;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

/**
 * Stand-in for FirebaseUI Auth's SignInViewModelBase (firebase-ui-auth is built on firebase-auth,
 * which is not served): ends a sign-in with the provider's response, or with a merge conflict.
 */
public abstract class SignInViewModelBase extends AuthViewModelBase<IdpResponse> {
    /** FirebaseUI's ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT. */
    public static final int ANONYMOUS_UPGRADE_MERGE_CONFLICT = 5;

    protected SignInViewModelBase(Application application) {
        super(application);
    }

    public void handleSuccess(IdpResponse response, AuthResult result) {
        setResult(Resource.forSuccess(response));
    }

    public void handleMergeFailure(AuthCredential credential) {
        // FirebaseUI fails with a FirebaseAuthAnonymousUpgradeException carrying the credential
        // instead.
        setResult(Resource.forFailure(new FirebaseUiException(ANONYMOUS_UPGRADE_MERGE_CONFLICT,
                "Merge conflict with " + credential.getProvider())));
    }
}
