/*
 * Turns the sign-up form into a sign-in screen. It relabels the buttons, shows the forgot-password
 * link and routes confirmation to StudioEmailAuth.login. The secondary button toggles between
 * sign-in and sign-up, using a back-stack flag in the arguments so the two screens do not stack on
 * each other repeatedly.
 */
package com.belsatro.studio.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.studio.android.R;

public class StudioSignInFragment extends StudioSignUpFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = super.onCreateView(inflater, container, savedInstanceState);
		okText.setText(R.string.belsatro_sign_in);
		secondaryButton.setText(R.string.belsatro_create_account);
		forgotPassordText.setVisibility(View.VISIBLE);

		return layout;
	}

	@Override
	protected void performEmailAuth(String email, String password) {
		emailAuth.login(email, password)
				.onSuccess(this::onLoginSuccess)
				.onError(this::onLoginError);
	}

	@Override
	protected StudioProfilePhase getAppProfilePhase(StudioAppProfile profile) {
		// Takes the login phase of the app profile, while the parent fragment handles the rest of
		// that phase.
		return profile.getLogin();
	}

	@Override
	protected void onSecondaryButtonClick(View view) {
		Fragment fragment = new StudioSignUpFragment();
		// Works on a copy, so this fragment's own arguments keep their original flag.
		Bundle bundle = new Bundle(getArguments());
		// When this screen was itself opened on top of the sign-up screen, going back returns to
		// it instead of pushing another sign-up. Otherwise a new sign-up screen is pushed, marked
		// as from the back stack and prefilled with the typed email and password.
		if (bundle.getBoolean("intent_is_from_back_stack")) {
			pressBack();
		} else {
			bundle.putBoolean("intent_is_from_back_stack", true);
			bundle.putString("intent_filled_email", emailEditText.getText().toString());
			bundle.putString("intent_filled_password", passwordEditText.getText().toString());
			fragment.setArguments(bundle);
			addOnTop(fragment, true);
		}
	}
}
