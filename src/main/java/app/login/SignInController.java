/*
 * Runs email sign-in, account creation and profile update by sending an AuthRequest whose
 * listeners call back into this object. The email and password fields keep the last credentials
 * between calls. StateResetListener and the two error overrides clear them.
 */
package app.login;

import android.net.Uri;

import app.login.ui.EmailProvider;

import java.util.ArrayList;

public final class SignInController extends EmailProvider {
    public String email;
    public String password;

    public SignInController() {
        super();
    }

    @Override
    public final EmailProvider signInWithEmail(String email, String password) {
        this.email = email;
        this.password = password;
        AuthRequest r = new AuthRequest(email, this.password, null);
        r.successListener = new ResultForwarder(this, r,4);
        r.errorListener = new ResultForwarder(this, r, 5);
        r.resultListener = new StateResetListener(this, 2);
        r.execute();
        return this;
    }

    @Override
    public final EmailProvider createAccountWithEmail(String password, String email) {
        this.email = email;
        this.password = password;
        AuthRequest r = new AuthRequest(email, this.password, null);
        r.successListener = new ResultForwarder(this, r,0);
        r.errorListener = new ResultForwarder(this, r, 1);
        r.resultListener = new StateResetListener(this, 0);
        r.execute();
        return this;
    }

    @Override
    public final void updateProfile(String firebaseToken, Uri uri) {
        // If an earlier call left email and password set, AuthRequest sends them and ignores
        // firebaseToken. Once they have been reset to null, the token is sent instead.
        AuthRequest r = new AuthRequest(email, password, firebaseToken);
        r.successListener = new ResultForwarder(this, r,2);
        r.errorListener = new ResultForwarder(this, r, 3);
        r.resultListener = new StateResetListener(this, 1);
        r.execute();
    }

    @Override
    public final void reportError(int requestId, ArrayList errors) {
        // Credentials are cleared before the superclass handles the error.
        email = null;
        password = null;
        super.reportError(requestId, errors);
    }

    @Override
    public final void reportException(Exception e) {
        email = null;
        password = null;
        super.reportException(e);
    }
}
