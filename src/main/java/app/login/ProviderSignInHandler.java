/*
 * Sends only the Firebase token to the login API when a provider-based profile update arrives.
 * Success, together with the URI, and error are routed to IndexedCallback handlers on this object;
 * unlike the email flows, no result listener is set.
 */
package app.login;

import android.net.Uri;

import app.listener.IndexedCallback;
import app.signin.SignInHandler;
import com.firebase.ui.auth.AuthUI;

public final class ProviderSignInHandler extends SignInHandler {

    public ProviderSignInHandler(AuthUI.IdpConfig ui) {
        super(ui);
    }

    @Override
    public final void updateProfile(String firebaseToken, Uri uri) {
        AuthRequest r = new AuthRequest(firebaseToken);
        r.successListener = new IndexedCallback(4, this, r, uri);
        r.errorListener = new IndexedCallback(10, this, r);
        r.execute();
    }
}
