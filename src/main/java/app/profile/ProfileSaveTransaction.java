/*
 * Copies the profile form's values into the stored profile inside one database transaction. The
 * text values are captured at construction. Image key, enabled flags and consent views are read
 * from the screen when execute runs. A field is written only when the screen's profile enables it,
 * and nothing is written without an app profile or a stored profile for the current user.
 */
package app.profile;

import android.view.View;

import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentInterface;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import app.consent.ConsentItemView;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import io.realm.Realm;

/**
 * This is transaction which persists profile data to db
 */
public final class ProfileSaveTransaction implements Realm.Transaction {
	public final String email;
	public final String fullName;
	public final String gender;
	public final String yearOfBirth;
	public final BelsatroCityLocationData city;
	public final ProfileFragment screen;

	public ProfileSaveTransaction(ProfileFragment screen, String email, String fullName, String gender, String yearOfBirth, BelsatroCityLocationData city) {
		this.screen = screen;
		this.email = email;
		this.fullName = fullName;
		this.gender = gender;
		this.yearOfBirth = yearOfBirth;
		this.city = city;
	}

	@Override
	public final void execute(final Realm realm) {
		if (screen.appProfile != null) {
			// Looks up the stored profile by the current user key; no match means nothing is
			// changed.
			BelsatroMyProfile profileData = BelsatroMyProfile.getMyProfile(realm, UserSession.getUserKey());
			if (profileData != null) {
				// Email is written regardless of the profile flags.
				profileData.setEmail(email);
				if (screen.appProfile.isProfileImageEnabled()) {
					// The pending image key is used as it stands, even when no image was chosen.
					profileData.setImage(BelsatroImageData.getImage(realm, screen.pendingImageKey));
				}
				if (screen.appProfile.isNameEnabled()) {
					profileData.setFullName(fullName);
				}
				// A null gender, from an out-of-range picker position, keeps the stored value.
				if (gender != null && screen.appProfile.isGenderEnabled()) {
					profileData.setGender(gender);
				}
				if (screen.appProfile.isAgeEnabled()) {
					// A null year, from the empty picker entry, is written too.
					profileData.setYearOfBirth(yearOfBirth);
				}
				if (screen.appProfile.isCityEnabled()) {
					if (city != null) {
						// The city is stored, or updated if it already exists, before it is
						// linked.
						profileData.setCity(realm.copyToRealmOrUpdate(city));
					} else {
						profileData.setCity(null);
					}
				}
				// Apply the consent choices shown in the consent views
				for (int i = 0, len = screen.contentRoot.getChildCount(); i < len; i++) {
					View consentView = screen.contentRoot.getChildAt(i);
					if (consentView instanceof ConsentItemView) {
						ConsentItemView consentItemView = (ConsentItemView) consentView;
						BelsatroConsentInterface consentData = consentItemView.getConsentData();
						boolean isConsent = consentItemView.checkBox.isChecked();
						BelsatroSdk.instance.consentManager.saveConsent(consentData, isConsent, false, realm);
						screen.logVerbose("saveConsent() Consent[%s] isConsent[%s]", consentData.getTitle(), isConsent);
					}
				}
				realm.copyToRealmOrUpdate(profileData);
			}

		}
	}
}
