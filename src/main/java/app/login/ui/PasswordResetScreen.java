/*
 * Screen for requesting a password-reset email. It shows only the email input, checks the address,
 * and has Firebase send the reset mail through the shared EmailProvider. Task kinds 6 to 8 on
 * ProviderTaskListener lead to notifyDone or reportException. Those reach PasswordResetCallback,
 * which this screen sets as both listeners.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.firebase.auth.FirebaseAuth;

import belsatro.sdk.core.BelsatroSdk;

public class PasswordResetScreen extends StudioRegisterFragment {
    public static final int DEFAULT_FLAG = 0;

    public PasswordResetScreen() {
        super();
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        super.loadContent(activity, savedInstanceState);

        final String resetInfo = activity.getString(R.string.sdk_studio_password_enter_email_info);
        BelsatroUtil.text(subtitleText).html(resetInfo);
        subtitleText.setVisibility(View.VISIBLE);
    }

    @Override
    public final StudioProfilePhase getRegisterPhase(final StudioAppProfile appProfile) {
        // This screen has no register phase and returns null.
        return null;
    }

    @Override
    public final boolean validateInput() {
        // With no email provider, input is never valid, so no reset is attempted.
        if (signUpPresenter == null) {
            return false;
        }
        final String userEmail = emailField.getText().toString();

        // A null error means the address passed the check. The result is the negation of what
        // setFieldError returns.
        final String error = userEmail == null || !BelsatroUtil.api().isValidServerEmail(userEmail) ?
                belsatro.sdk.core.BelsatroSdk.getStringRes(R.string.sdk_studio_invalid_email) : null;
        return !setFieldError(emailField, error);
    }

    @Override
    public final void openLoginScreen() {
         // Always goes back; no new screen is pushed.
         handleBackPress();
    }

    @Override
    public final void submitRegistration(String userEmail, String userPassword) {
        if (signUpPresenter == null) {
            setLoading(false);
        }
        else {
            final EmailProvider presenter = signUpPresenter;
            final String email = userEmail;

            final FirebaseAuth firebase = FirebaseAuth.getInstance();
            // Success (kind 6) calls notifyDone(provider, false), while failure (kind 7) and
            // cancel (kind 8) reach reportException.
            firebase.sendPasswordResetEmail(email).addOnSuccessListener(new ProviderTaskListener(presenter, 6))
                    .addOnFailureListener(new ProviderTaskListener(presenter, 7))
                    .addOnCanceledListener(new ProviderTaskListener(presenter, 8));

            // Listeners are set after the task starts, as in EmailLoginScreen. They replace any
            // listeners that another screen put on the shared provider.
            presenter.doneListener = new PasswordResetCallback(this);
            presenter.errorListener = new PasswordResetCallback(this);
        }
    }

    @Override
    public final void showLeaveDialog() {
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        super.onContentViewCreated(savedInstanceState, view);

        loginLinkText.setVisibility(View.GONE);
        formLayout.setVisibility(View.GONE);
        emailCard.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        signUpButton.setVisibility(View.GONE);

        signUpLabel.setText(R.string.sdk_studio_password_enter_email_info);

        // This field is checked for null before use.
        if (passwordHintText != null) {
            passwordHintText.setVisibility(View.GONE);
        }
    }

}
