/*
 * Main login screen. loadContent reads cached app data, and AuthScreenCallback kind 0 applies it.
 * That callback then calls showLeaveDialog, which loads default app data for the kind 3 re-auth
 * list. Email login uses the shared EmailProvider with AuthScreenCallback kinds 1 and 2. A
 * successful sign-in returns RESULT_OK and closes the activity.
 */
package app.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;

import belsatro.sdk.core.BelsatroSdk;
import data.loader.CacheEntry;
import data.loader.CacheFactory;

public class LoginScreen extends StudioRegisterFragment {
    public static final int DEFAULT_FLAG = 0;

    public LoginScreen() {
        super();
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {

        // The cache key comes from a string resource. The data is refreshed from the database, and
        // the result goes to AuthScreenCallback kind 0.
        CacheEntry appEntry = CacheFactory.appHelper(belsatro.sdk.core.BelsatroSdk.getStringRes(R.string.sdk_app_cache_password_last));
        appEntry.dataCallback = new AuthScreenCallback(this, 0);
        appEntry.refreshFromDatabase(true);
    }

    @Override
    public final StudioProfilePhase getRegisterPhase(final StudioAppProfile appProfile) {
        return appProfile.getLogin();
    }

    @Override
    public final void openLoginScreen() {
        final StudioRegisterFragment loginFragment = new StudioRegisterFragment();
        Bundle loginArgs = new Bundle(getArguments());
        // Same guard as EmailLoginScreen: a screen opened from the back stack returns instead of
        // pushing again.
        if (loginArgs.getBoolean("intent_is_from_back_stack")) {
            handleBackPress();
        }
        else {
            loginArgs.putBoolean("intent_is_from_back_stack", true);
            loginArgs.putString("intent_filled_email", emailField.getText().toString());
            loginArgs.putString("intent_filled_password", passwordField.getText().toString());
            loginFragment.setArguments(loginArgs);
            addOnTop(loginFragment, true, true);
        }
    }

    @Override
    public final void submitRegistration(String userEmail, String userPassword) {
        // Without an email provider, the screen gets -404 and no sign-in starts.
        if (signUpPresenter == null) {
            onRegisterResult(-404, null);
        }
        else {
            final AuthProvider presenter = signUpPresenter.signInWithEmail(userEmail, userPassword);
            presenter.doneListener = new AuthScreenCallback(this, 1);
            presenter.errorListener = new AuthScreenCallback(this, 2);
        }
    }

    @Override
    public final void onAuthSuccess(boolean newUser) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        }
    }

    @Override
    public final void showLeaveDialog() {

        CacheEntry defaultAppEntry = CacheFactory.defaultAppHelper();
        defaultAppEntry.dataCallback = new AuthScreenCallback(this, 3);
        defaultAppEntry.refreshFromDatabase(true);
    }

    /**
     * The login screen hides the sign-up button, the login link, the content view and the legal
     * text that the base screen provides.
     */
    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        super.onContentViewCreated(savedInstanceState, view);

        subtitleText.setText(R.string.sdk_login);
        subtitleText.setVisibility(View.VISIBLE);

        titleText.setText(R.string.sdk_log_in);
        titleText.setVisibility(View.VISIBLE);

        signUpLabel.setText(R.string.sdk_login);
        signUpButton.setVisibility(View.GONE);

        loginLinkText.setVisibility(View.GONE);

        contentView.setVisibility(View.GONE);

        legalText.setVisibility(View.GONE);
    }

}
