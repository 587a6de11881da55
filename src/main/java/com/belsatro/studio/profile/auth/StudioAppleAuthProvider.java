/*
 * Starts Sign in with Apple through Firebase's own browser-based provider flow rather than the
 * FirebaseUI intent used by the parent class. A click builds an OAuth provider for apple.com that
 * asks for email and name and carries the default language as the locale. It then launches the
 * flow on the attached activity and passes the result to the parent's internal success or error
 * callbacks. The flow needs no activity-result listener, but it still needs attachActivity to have
 * been called first.
 */
package com.belsatro.studio.profile.auth;

import android.view.View;

import com.belsatro.sdk.activity.BelsatroBaseActivity;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.studio.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import java.util.ArrayList;
import java.util.List;

public class StudioAppleAuthProvider extends StudioFirebaseAuthProvider {

    private static final String TAG = "C-AppleAuth";

    /**
     * The scopes ask Apple for the user's email and name along with the sign-in.
     */
    private final List<String> scopes = new ArrayList<String>() {{
        add("email");
        add("name");
    }};

    public StudioAppleAuthProvider() {
        // "apple" maps to the "apple" backend auth id, so isEnabled looks for that value in the
        // app's auth methods.
        super("apple");
    }

    @Override public void onClick(View v) {
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        provider.setScopes(scopes);

        // Sends the app's default language as the locale of Apple's sign-in page.
        String language = BelsatroSettings.getString(R.string.belsatro_language_default);
        provider.addCustomParameter("locale", language);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        // Without an attached, still-living activity the click does nothing, so no sign-in is
        // started.
        if (weakActivity == null) return;
        BelsatroBaseActivity activity = weakActivity.get();
        if (activity == null) return;

        // Unlike the parent's onClick, no loading phase is started here. Both listeners still
        // reach internal callbacks that restore the content phase.
        mAuth.startActivityForSignInWithProvider(activity, provider.build()).addOnSuccessListener(authResult -> {
            Logger2.d(TAG, "activitySignIn:onSuccess:" + authResult.c0());
            internalOnSuccess(authResult);

        }).addOnFailureListener(e -> {
            Logger2.w(e, TAG, "activitySignIn:onFailure");
            internalOnError(e);
        });
    }
}
