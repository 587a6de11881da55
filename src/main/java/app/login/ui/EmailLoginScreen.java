/*
 * Login-phase screen used for changing the email address. It starts an email sign-in through the
 * shared EmailProvider and can open the plain register screen with the typed fields carried over.
 * Both listeners on the provider are set to EmailLoginCallback, so results come back to this
 * screen.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;

public class EmailLoginScreen extends StudioRegisterFragment {

    public EmailLoginScreen() {
        super();
    }

    @Override
    public final StudioProfilePhase getRegisterPhase(final StudioAppProfile appProfile) {
        return appProfile.getLogin();
    }

    @Override
    public final void openLoginScreen() {
        final StudioRegisterFragment loginFragment = new StudioRegisterFragment();
        final Bundle loginArgs = new Bundle(getArguments());
        if (loginArgs.getBoolean("intent_is_from_back_stack")) {
            handleBackPress();
        }
        else {
            // The flag tells the new screen it was opened from here. The typed email and password
            // are passed along so the user does not retype them.
            loginArgs.putBoolean("intent_is_from_back_stack", true);
            loginArgs.putString("intent_filled_email", emailField.getText().toString());
            loginArgs.putString("intent_filled_password", passwordField.getText().toString());
            loginFragment.setArguments(loginArgs);
            addOnTop(loginFragment, true, true);
        }
    }

    @Override
    public final void submitRegistration(String email, String rawPassword) {
        // -404 is reported when no email provider is set.
        if (signUpPresenter == null) {
            onRegisterResult(-404, null);
        }
        else {
            // The sign-in has already started when listeners are attached. Task callbacks with no
            // executor run later on the main thread, so when this runs on the main thread, no
            // result arrives before the assignment.
            final AuthProvider presenter = signUpPresenter.signInWithEmail(email, rawPassword);
            presenter.doneListener = new EmailLoginCallback(this);
            presenter.errorListener = new EmailLoginCallback(this);
        }
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        super.onContentViewCreated(savedInstanceState, view);

        signUpLabel.setText(R.string.sdk_studio_change_email);
        signUpButton.setText(2131951762);

        loginLinkText.setVisibility(View.VISIBLE);
        passwordHintText.setVisibility(View.GONE);
        consentContainer.setVisibility(View.GONE);
    }

}
