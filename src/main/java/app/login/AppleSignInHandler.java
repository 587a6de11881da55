/*
 * Starts a Firebase sign-in through the apple.com OAuth provider when its view is clicked. It asks
 * for the email and name scopes and passes a locale parameter read from a string resource. The
 * outcome goes to SignInResultListener objects bound to this handler.
 */
package app.login;

import android.view.View;

import app.base.BaseActivity;
import belsatro.sdk.core.BelsatroSdk;
import app.signin.ScopeList;
import app.signin.SignInHandler;
import app.signin.SignInResultListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class AppleSignInHandler extends SignInHandler {
    public final ScopeList scopes = new ScopeList();

    public AppleSignInHandler() {
        super();
        this.scopes.add("email");
        this.scopes.add("name");
    }

    public final void startAppleSignIn(View view) {
        // The scope list is copied into a new ArrayList for the provider builder.
        OAuthProvider.Builder builder = OAuthProvider.newBuilder("apple.com", FirebaseAuth.getInstance());
        builder.setScopes(new ArrayList<>(scopes));

        String localeStr = BelsatroSdk.getStringRes(2131951794);
        builder.addCustomParameter("locale", localeStr);
        OAuthProvider params = builder.build();

        FirebaseAuth sdk = FirebaseAuth.getInstance();
        Reference reference = activityRef;
        // The provider is built before the activity check, so a missing or cleared activity
        // reference ends the flow silently, with no callback.
        if(reference == null) return;
        BaseActivity activity = (BaseActivity) reference.get();
        if(activity == null) return;
        // Success and failure each get their own SignInResultListener, and both wrap this handler.
        sdk.startActivityForSignInWithProvider(activity, params).addOnSuccessListener(new SignInResultListener(this))
                .addOnFailureListener(new SignInResultListener(this));
    }

    @Override
    public final void onClick(View view) {
        startAppleSignIn(view);
    }
}
