/*
 * Handles clicks on the profile screen's save, share, delete and logout controls, with the int
 * kind choosing the branch. Saving reads the form, then hands a save transaction to the database
 * helper. Its outcome reaches ProfileActionListener kind 1 on success and kind 2 on error. Delete
 * hands off to the screen, and logout signs out and closes the screen.
 */
package app.profile;

import android.text.TextUtils;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.util.engine.TimeUtilEngine;
import com.google.firebase.auth.FirebaseAuth;
import belsatro.sdk.core.BelsatroSdk;
import app.auth.ui.ContentClickListener;
import app.ui2.ClickDispatcher;

import java.util.Calendar;

import app.ui.util.Gender;

/**
 * Click listener for the profile screen actions
 */
public final class ProfileClickListener implements View.OnClickListener {

	/**
	 * Switch values; KIND_LOGOUT reaches the default branch, as does any value outside 0 to 3.
	 */
	final static int KIND_SAVE = 0;
	final static int KIND_SHARE = 1;
	final static int KIND_DELETE = 2;
	final static int KIND_LOGOUT = 3;
	public final int kind;
	public final ProfileFragment screen;

	public ProfileClickListener(ProfileFragment screen, int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case KIND_SAVE:
				if (screen.appProfile != null) {
					// Loading starts here and is cleared by the success or error callbacks.
					screen.setFormLoading(true);
					String email = screen.cityNameInput.getText().toString();
					String fullName = screen.nameInput.getText().toString();
					String gender = null;
					String yearOfBirth = null;
					int g = screen.genderSpinner.getSelectedItemPosition();
					// An out-of-range position leaves gender null, and the transaction then keeps
					// the stored gender. A null item is saved as the no-gender key.
					if (g >= 0 && g < screen.genderAdapter.getCount()) {
						Gender gg = screen.genderAdapter.getItem(g);
						gender = (gg != null ? gg : Gender.NO_GENDER_SELECTED).key;
					}
					int y = screen.yearSpinner.getSelectedItemPosition();
					if (y >= 0 && y < screen.yearAdapter.getCount()) {
						Integer yob = screen.yearAdapter.getItem(y);
						if (yob != null) {
							TimeUtilEngine timeUtilEngine = new TimeUtilEngine();
							// Only the year is set, so the month and day come from the current
							// date. Example: 1990 picked today gives today's date in 1990.
							Calendar c = Calendar.getInstance();
							c.set(Calendar.YEAR, yob);
							yearOfBirth = timeUtilEngine.formatServiceBirthday(c.getTime());
						}
					}
					BelsatroCityLocationData cityData = screen.citySearch.getSelectedCity();
					// The error only marks the field; the save still runs with cityData null,
					// which clears the stored city when cities are enabled.
					if (cityData == null && !TextUtils.isEmpty(screen.citySearch.getAutoCompleteText().getText().toString())) {
						// City field is not empty, user has forgot to press one location
						screen.citySearch.getAutoCompleteText().setError(BelsatroSdk.getStringRes(R.string.profile_error_city_not_entered));
					}
					BelsatroRealmHelper.transaction(new ProfileSaveTransaction(screen, email, fullName, gender, yearOfBirth, cityData))
							.onSuccess(new ProfileActionListener(screen, 1))
							.onError(new ProfileActionListener(screen, 2))
							.runTransactionAsync();
				}
				break;
			case KIND_DELETE:
				// Passes null to the screen's saveProfile.
				screen.saveProfile(null);
				break;
			default:
				// Signs out of the local session and Firebase before navigation.
				BelsatroSdk.instance.userSession.logout();
				FirebaseAuth.getInstance().signOut();
				screen.logVerbose("Logout");
				// The profile link is opened again (signed out it leads to sign-in) and this screen closes.
				new ClickDispatcher(screen, 15).onClick(null);
				screen.finishActivity();
				break;
			case KIND_SHARE:
				// Example: the prefix text, a newline, then the profile key from the footer.
				String shareText = BelsatroSdk.getStringRes(R.string.profile_screen_share_pre_text)
						+ "\n"
						+ screen.footerText.getText().toString();
				ContentClickListener shareLink = ContentClickListener.newInstance("belsatro://share/");
				shareLink.args.putString("intent_share_text", shareText);
				shareLink.open();
				break;
		}
	}
}
