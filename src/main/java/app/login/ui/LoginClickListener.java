/*
 * Handles clicks on the register screen, with mode picking the action: 0 opens the password reset
 * screen, 1 submits the registration form, and any other value returns to the login screen.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
	public final int mode;
	public final StudioRegisterFragment fragment;

	public LoginClickListener(StudioRegisterFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (mode) {
			case 0:
				// Copies the fragment's arguments so the added flag and typed email don't change
				// the fragment's own bundle.
				Bundle args = new Bundle(fragment.arguments);
				PasswordResetScreen screen = new PasswordResetScreen();

				args.putBoolean("intent_is_from_back_stack", true);
				args.putString("intent_filled_email", fragment.emailField.getText().toString());
				screen.setArguments(args);

				fragment.addOnTop(screen, true, true);
				break;
			case 1:
				if (fragment.appProfile != null && fragment.validateInput()) {

					final String email = fragment.emailField.getText().toString();
					final String password = fragment.passwordField.getText().toString();

					fragment.setLoading(true);

					fragment.submitRegistration(email, password);
				}
				break;
			default:
				fragment.openLoginScreen();
				break;
		}
	}
}
