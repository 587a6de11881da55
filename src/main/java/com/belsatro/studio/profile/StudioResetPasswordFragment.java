/*
 * Reuses the sign-up form as a forgot-password screen. It hides every control except the email
 * field and the confirm button. Validation checks only the email, and confirming sends a Firebase
 * reset email through the parent's StudioEmailAuth. Success shows a toast and closes the screen,
 * while an error only ends the loading state.
 */
package com.belsatro.studio.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.studio.android.R;

import java.util.List;

public class StudioResetPasswordFragment extends StudioSignUpFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent must inflate and bind its views first, because the fields hidden below are
		// set up there.
		layout = super.onCreateView(inflater, container, savedInstanceState);
		forgotPassordText.setVisibility(View.GONE);
		providersLayout.setVisibility(View.GONE);
		passwordInputLayout.setVisibility(View.GONE);
		providersDivider.setVisibility(View.GONE);
		secondaryButtonDivider.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		okText.setText(R.string.belsatro_forgot_password);

		return layout;
	}

	@Override
	protected void onSecondaryButtonClick(View view) {
		pressBack();
	}

	@Override
	protected void updateContent(BelsatroScreenActivity activity, Bundle arguments) {
		super.updateContent(activity, arguments);
		setTitle(activity.getString(R.string.belsatro_forgot_password));
	}

	@Override
	protected boolean isAllInputsValid() {
		// With no email auth provider available, input is never valid, so no request can start.
		if (emailAuth == null) {
			return false;
		}
		String email = emailEditText.getText().toString();
		// Only the email is checked, since the password field is hidden. The check is valid when
		// setError reports no error for it.
		return !setError(emailEditText, emailAuth.checkForErrorEmail(email));
	}

	@Override
	protected void performEmailAuth(String email, String password) {
		// The password argument is ignored. The callbacks are attached after the reset call is
		// started, and they are read when the task completes.
		emailAuth.resetPassword(email)
				.onSuccess((auth, isNewUser) -> onPasswordResetSuccess())
				.onError((errorCode, errorList) -> onPasswordResetError(errorCode, errorList));
	}

	private void onPasswordResetSuccess() {
		Toast.makeText(getContext(), BelsatroSettings.getString(R.string.belsatro_done), Toast.LENGTH_SHORT).show();
		setIsLoadingRequest(false);
		finish();
	}

	private void onPasswordResetError(int errorCode, List<ErrorData> errorList) {
		// No message is shown. The loading state is cleared so the user can retry.
		setIsLoadingRequest(false);
	}

	@Override
	protected void updateAuthProviders() {
	}
	
	@Override
	protected StudioProfilePhase getAppProfilePhase(StudioAppProfile profile) {
		// Returns no profile phase, unlike sign-in, which uses the login phase.
		return null;
	}
}
