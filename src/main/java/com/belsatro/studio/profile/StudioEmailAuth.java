/*
 * Implements email and password sign-in on top of the shared Firebase pipeline, and adds the field
 * checks the sign-up fragments use. login and register start a Firebase task and return this, so
 * callers attach onSuccess and onError right after. The task listeners read those callbacks only
 * when the task completes. resetPassword reports success directly, skipping the user and
 * registration pipeline. isEnabled looks for the "email" method in the app profile's configured
 * auth methods.
 */
package com.belsatro.studio.profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.db.realm.model.BelsatroRealmString;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.android.R;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.RealmList;

public class StudioEmailAuth extends BelsatroStudioAuth {

	static final int ERROR_CODE_INVALID_EMAIL = 1301;
	static final int ERROR_CODE_EMAIL_ALREADY_IN_USE = 1302;
	static final int ERROR_CODE_INVALID_PASSWORD = 1103;
	private static final String EMAIL_AUTH_ID = "email";
	private static final String TAG = "StudioEmailAuth";

	@Override
	public View getView(ViewGroup layout) {
		// Returns no view, so this provider adds no entry to a provider list.
		return null;
	}

	@Override
	public String getId() {
		return EMAIL_AUTH_ID;
	}

	/**
	 * Returns the localized error message to show, or null when the email passes the server-side
	 * format check.
	 */
	String checkForErrorEmail(String email) {
		if (TextUtils.isEmpty(email) || !BelsatroUtil.api().isValidServerEmail(email)) {
			return BelsatroSettings.getString(R.string.belsatro_invalid_email);
		} else {
			return null;
		}
	}

	String checkForErrorPassword(String password) {
		// The accepted length is 6 to 100 characters inclusive. For example, "abc12" (5) and a
		// 101-character password are rejected, while "abc123" passes.
		if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 100) {
			return BelsatroSettings.getString(R.string.belsatro_password_not_valid);
		} else {
			return null;
		}
	}

	@Override
	public boolean isEnabled() {
		BelsatroAppData data = BelsatroSDK.getBelsatroAppData();
		// A missing app data or studio profile counts as disabled rather than an error.
		if (data == null) return false;
		StudioAppProfile profile = data.getStudio_app_profile();
		if (profile == null) return false;
		RealmList<BelsatroRealmString> authMethods = profile.getAuth_methods();
		for (BelsatroRealmString method : authMethods) {
			String value = method.getValue();
			Logger2.d(TAG, "%s / %s", EMAIL_AUTH_ID, value);
			if (EMAIL_AUTH_ID.equals(value)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void attachActivity(BelsatroBaseActivity studioBaseActivity) {

	}

	public StudioEmailAuth login(String email, String password) {
		FirebaseAuth.getInstance()
				.signInWithEmailAndPassword(email, password)
				.addOnSuccessListener(this::internalOnSuccess)
				.addOnFailureListener(this::internalOnError)
				.addOnCanceledListener(() -> internalOnError(null));

		return this;
	}

	/**
	 * Takes the password first and the email second, and passes them to Firebase in the opposite
	 * order.
	 */
	public StudioEmailAuth register(String password, String email) {
		FirebaseAuth.getInstance()
				.createUserWithEmailAndPassword(email, password)
				.addOnSuccessListener(this::internalOnSuccess)
				.addOnFailureListener(this::internalOnError)
				.addOnCanceledListener(() -> internalOnError(null));

		return this;
	}

	BelsatroStudioAuth resetPassword(String email) {
		FirebaseAuth.getInstance()
				.sendPasswordResetEmail(email)
				.addOnSuccessListener((Void aVoid) -> onSuccess(this, false))
				.addOnFailureListener(this::internalOnError)
				.addOnCanceledListener(() -> internalOnError(null));

		return this;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Not needed
	}
}
