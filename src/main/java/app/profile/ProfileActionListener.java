/*
 * One callback object serves the profile screen's asynchronous steps, and the int kind decides the
 * behaviour only in onResult. onData configures the screen from app data, adds menu actions, then
 * starts a database read whose result reaches onTransactionResult (kind 6) to fill the form.
 * Saving runs a transaction with kinds 1 and 2: onSuccess syncs the profile and enqueues a sync
 * request (kind 5), while onTransactionError ends the loading state. All instances read and write
 * the same fragment fields, above all appProfile, pendingImageKey and deleteEnabled.
 */
package app.profile;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import analytics.Analytics;
import analytics.AnalyticsEventBuilder;
import app.net.ResultListener;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.ConsentSettingsData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import app.consent.ConsentItemView;
import belsatro.sdk.core.BelsatroSdk;
import app.dispatch.CallbackDispatcher;
import image.ImageRequest;
import app.auth.ui.ContentClickListener;
import data.loader.DataCallback;
import logging.Logger2;
import menu.MenuAction;
import app.firebasesync.UpdateListener;
import account.ProfileSyncRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import app.ui.util.Gender;

/**
 * Callback for profile screen events.
 * The kind selects the behaviour where one callback type is used for several events.
 */
public final class ProfileActionListener implements DataCallback, BelsatroRealmHelper.TransactionSuccessListener, BelsatroRealmHelper.TransactionErrorListener, UpdateListener, ResultListener, BelsatroRealmHelper.TransactionResultListener {

	/**
	 * Only onResult branches on this: 4 is an account deletion outcome, any other value just ends
	 * the form's loading state.
	 */
	public final int kind;
	public final ProfileFragment screen;

	public ProfileActionListener(ProfileFragment screen, int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public final void onResult(boolean isDeletionSuccess) {
		switch (kind) {
			case 4:
				// The screen moves to its content phase whether or not deletion succeeded; only
				// success signs the user out first.
				if (isDeletionSuccess) {
					// Account deleted: drop the local session and sign out
					BelsatroSdk.instance.userSession.logout();
					FirebaseAuth.getInstance().signOut();
				}
				screen.startContentPhase();
				break;
			default:
				screen.setFormLoading(false);
				break;
		}
	}

	@Override
	public final void onData(Object data) {
		// Without app data or a studio profile, nothing is configured and no profile read starts.
		// With app data, screen.appProfile is overwritten by the assignment, even with null.
		BelsatroAppData appData = (BelsatroAppData) data;
		if (appData != null && (screen.appProfile = appData.getStudioAppProfile()) != null) {
			// The photo card shows only when both the resource flag and the profile flag are true;
			// either false hides it.
			boolean hideProfileImage = !(BelsatroSdk.getBooleanRes(R.bool.app_profile_show_image) && screen.appProfile.isProfileImageEnabled());
			screen.optionalCard.setVisibility(hideProfileImage ? View.GONE : View.VISIBLE);
			screen.nameCard.setVisibility(screen.appProfile.isNameEnabled() ? View.VISIBLE : View.GONE);
			screen.birthdayCard.setVisibility(screen.appProfile.isGenderEnabled() ? View.VISIBLE : View.GONE);
			screen.locationCard.setVisibility(screen.appProfile.isAgeEnabled() ? View.VISIBLE : View.GONE);
			screen.cityCard.setVisibility(screen.appProfile.isCityEnabled() ? View.VISIBLE : View.GONE);
			StudioProfilePhase phase = screen.appProfile.getProfile();
			if (phase != null) {
				// A missing or empty primary color falls back to gray for the save button's
				// ripple.
				int r = phase.getStyle() != null && !TextUtils.isEmpty(phase.getStyle().getPrimaryColor()) ? BelsatroUtil.color().hexToColor(phase.getStyle().getPrimaryColor()) : Color.GRAY;
				BelsatroUtil.view(screen.saveButton).setupRippleBackground(Color.TRANSPARENT, r, r, 1);
				// Defaults are white background and the light button resource color; each is
				// replaced only when the style gives a non-null hex value.
				int bgColor = Color.WHITE;
				int btnColor = androidx.core.content.ContextCompat.getColor(BelsatroSdk.getContext(), R.color.ColorLightButton);
				BelsatroStyle style = phase.getStyle();
				if (style != null) {
					if (style.getBgColor() != null) {
						bgColor = BelsatroUtil.color().hexToColor(style.getBgColor());
					}
					if (style.getPrimaryColor() != null) {
						btnColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
					}
				}
				if (screen.rootView != null) {
					screen.rootView.setBackgroundColor(bgColor);
				}
				if (screen.submitButton != null) {
					screen.submitButton.setVisibility(View.VISIBLE);
					// Text color is the contrast of the button color, so a custom primary color
					// keeps the label readable.
					screen.submitButton.setTextColor(BelsatroUtil.color().getContrastColor(btnColor));
					BelsatroUtil.view(screen.submitButton).setupRippleBackground(btnColor, BelsatroUtil.color().getContrastColor(btnColor), Color.BLACK);
				}
				if (screen.progressBar != null) {
					BelsatroUtil.color().setupSpinnerColor(screen.progressBar, bgColor);
				}
				screen.titleText.setText(phase.getTitle());
				// The title is set as plain text first, then replaced by its HTML rendering with
				// clickable links.
				BelsatroUtil.text(screen.titleText).html(phase.getTitle()).makeLinksClickable();
				BelsatroUtil.text(screen.hintText).makeLinksClickable().html(phase.getDescription());
				BelsatroUtil.text(screen.submitButton).html(BelsatroSdk.getStringRes(R.string.button_save));
				// With the flag set but no link, the camera button stays visible but its click
				// handler is removed.
				if (phase.isPoweredByBelsatro()) {
					if (!TextUtils.isEmpty(phase.getPoweredByBelsatroLink())) {
						ContentClickListener poweredByLink = new ContentClickListener();
						poweredByLink.contentType = "web";
						poweredByLink.setUrl(phase.getPoweredByBelsatroLink());
						poweredByLink.setOpenInBrowser(true);
						screen.cameraButton.setOnClickListener(poweredByLink);
					} else {
						screen.cameraButton.setOnClickListener(null);
					}
					screen.cameraButton.setVisibility(View.VISIBLE);
				} else {
					screen.cameraButton.setVisibility(View.GONE);
				}
				screen.articleView.bindArticle(phase.getArticle());
				int textColor = Color.BLACK;
				BelsatroStyle textStyle = phase.getStyle();
				if (textStyle != null && !TextUtils.isEmpty(textStyle.getTextColor())) {
					textColor = BelsatroUtil.color().hexToColor(textStyle.getTextColor());
				}
				screen.cityNameInput.setTextColor(textColor);
				JSONObject customData = appData.getCustomData();
				// The resource flag is the default, and the app's custom data can override it.
				// Example: resource true and custom data {"is_delete_enabled": false} gives false;
				// custom data without the key keeps true.
				screen.deleteEnabled = BelsatroSdk.getBooleanRes(R.bool.app_profile_delete_button_enabled);
				if (customData != null) {
					screen.deleteEnabled = customData.optBoolean("is_delete_enabled", screen.deleteEnabled);
				}
				if (appData.getConsent() != null) {
					BelsatroConsentData registerConsent = appData.getConsent().getRegisterConsent();
					// Consent views are rebuilt on each load so repeated loads don't stack them;
					// ProfileSaveTransaction later reads these views back to save each checkbox.
					screen.contentRoot.removeAllViews();
					// Without a register consent the container is emptied but keeps its current
					// visibility.
					if (registerConsent != null) {
						screen.contentRoot.setVisibility(View.VISIBLE);
						// Add main consent
						ConsentItemView consentItemView = new ConsentItemView(screen.contentRoot.getContext());
						consentItemView.setUiLocation("profile");
						consentItemView.setConsent(registerConsent);
						screen.contentRoot.addView(consentItemView);
						// Add sub consents
						for (BelsatroSubConsentData subConsentData : registerConsent.getSubConsents()) {
							ConsentItemView subConsentItemView = new ConsentItemView(screen.contentRoot.getContext());
							subConsentItemView.setUiLocation("profile");
							subConsentItemView.setConsent(subConsentData);
							screen.contentRoot.addView(subConsentItemView);
						}
					}
				} else {
					screen.contentRoot.setVisibility(View.GONE);
				}
				// Once a phase exists, its link replaces the resource link even when that link is
				// empty.
				StudioProfilePhase studioProfilePhase = screen.appProfile != null ? screen.appProfile.getProfile() : null;
				// Add the powered-by menu entry unless the profile phase turns it off
				if (studioProfilePhase == null || studioProfilePhase.isPoweredByBelsatro()) {
					String link = BelsatroSdk.getStringRes(R.string.app_powered_by_link);
					if (studioProfilePhase != null) {
						link = studioProfilePhase.getPoweredByBelsatroLink();
					}
					MenuAction powerNot = new MenuAction("powered_by_belsatro");
					powerNot.title = BelsatroSdk.getStringRes(2131951770);
					powerNot.iconRes = 2131230876;
					powerNot.visible = true;
					ContentClickListener linkAction = new ContentClickListener();
					linkAction.contentType = "web";
					linkAction.setUrl(link);
					linkAction.setOpenInBrowser(true);
					powerNot.action = linkAction;
					powerNot.tint = Color.BLACK;
					screen.showAction(powerNot);
				}
				// Uses the value resolved above, so custom data can add or remove the delete
				// entry.
				if (screen.deleteEnabled) {
					MenuAction deleteAction = new MenuAction("delete_account");
					deleteAction.title = BelsatroSdk.getStringRes(R.string.profile_screen_account_delete);
					deleteAction.iconRes = R.drawable.icon3_32_delete;
					deleteAction.visible = true;
					// The delete entry's click runs the delete branch of ProfileClickListener.
					deleteAction.action = new ProfileClickListener(screen, ProfileClickListener.KIND_DELETE);
					deleteAction.tint = Color.BLACK;
					screen.showAction(deleteAction);
				}
				// Logout shows unless the profile turns it off.
				if (screen.appProfile == null || screen.appProfile.isLogoutEnabled()) {
					MenuAction logoutAction = new MenuAction("logout");
					logoutAction.title = BelsatroSdk.getStringRes(R.string.profile_screen_logout);
					logoutAction.iconRes = R.drawable.icon3_32_log_out;
					logoutAction.visible = true;
					logoutAction.action = new ProfileClickListener(screen, ProfileClickListener.KIND_LOGOUT);
					logoutAction.tint = Color.BLACK;
					screen.showAction(logoutAction);
				}
				ConsentSettingsData consentSettings = appData.getConsent();
				if (consentSettings != null) {
					BelsatroConsentData startConsent = consentSettings.getStartConsent();
					// Check if we got start consent data
					if (startConsent != null) {
						MenuAction startConsentAction = new MenuAction("start_consent");
						startConsentAction.title = startConsent.getTitle();
						startConsentAction.iconRes = R.drawable.icons3_32_menu_consents;
						startConsentAction.visible = true;
						// The entry opens the start consent through a deep link ending in that
						// consent's key.
						startConsentAction.action = ContentClickListener.newInstance("belsatro://consent/" + startConsent.getKey());
						startConsentAction.tint = Color.BLACK;
						screen.showAction(startConsentAction);
					}
				}
				// Read the user's profile and fill the fields with it
				BelsatroRealmHelper.read(new CallbackDispatcher(12))
						.onResult(new ProfileActionListener(screen, 6))
						.runTransactionAsync();
			}
		}
	}

	@Override
	public final void onUpdate() {
		// Marks the screen ready once the user connection has updated.
		screen.logVerbose("userConnectionUpdate ready");
		screen.notifyReady();
	}

	@Override
	public final void onSuccess() {
		// Runs after the save transaction commits. The request's result comes back as kind 5,
		// whose onResult clears the loading state.
		BelsatroSdk.instance.userSession.syncProfileToFirebase();
		ProfileSyncRequest updateTask = new ProfileSyncRequest(null);
		updateTask.resultListener = new ProfileActionListener(screen, 5);
		screen.sessionManager.enqueue(updateTask);
		// Take selected fields into analytics
		if (screen.appProfile != null) {
			ArrayList<String> fields = new ArrayList<>();
			if (screen.appProfile.isProfileImageEnabled() && !TextUtils.isEmpty(screen.pendingImageKey)) {
				fields.add("image");
			}
			if (screen.appProfile.isNameEnabled() && !TextUtils.isEmpty(screen.nameInput.getText())) {
				fields.add("name");
			}
			// The no-gender entry is a non-null item, so gender counts even when nothing real was
			// chosen.
			Gender g = screen.genderAdapter.getItem(screen.genderSpinner.getSelectedItemPosition());
			if (screen.appProfile.isGenderEnabled() && g != null) {
				fields.add("gender");
			}
			Integer yob = screen.yearAdapter.getItem(screen.yearSpinner.getSelectedItemPosition());
			if (screen.appProfile.isAgeEnabled() && yob != null) {
				fields.add("birthyear");
			}
			BelsatroCityLocationData cityData = screen.citySearch.getSelectedCity();
			if (screen.appProfile.isCityEnabled() && cityData != null) {
				fields.add("city");
			}
			AnalyticsEventBuilder event = new AnalyticsEventBuilder();
			event.category = "profile";
			String[] labels = {"edit"};
			// Any action the builder already holds is kept; otherwise the first label becomes the
			// action.
			if (event.action == null) {
				event.action = labels[0];
			}
			event.actions.addAll(Arrays.asList(labels));
			// Example: filled name and city give "[name,city]". Longer values are logged and cut
			// to their first 100 characters.
			String labelData = "[" + TextUtils.join(",", fields) + "]";
			if (labelData.length() > 100) {
				Logger2.e(event.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "fields", labelData, labelData.length());
				labelData = labelData.substring(0, 100);
			}
			event.params.putString("fields", labelData);
			Analytics.logEvent(event);
		}
		// Hide keyboard
		BelsatroUtil.text().hideKeyboard(screen.submitButton);
		// After the keyboard is hidden, the screen's back handling runs.
		screen.handleBackPress();
	}

	@Override
	public final void onTransactionError(Throwable error) {
		// Ends loading so the form can be edited and submitted again after a failed save.
		screen.setFormLoading(false);
	}

	@Override
	public final void onTransactionResult(Object data) {
		// Result of the profile read started in onData; a null profile leaves the form untouched.
		BelsatroMyProfile profile = (BelsatroMyProfile) data;
		if (profile != null) {
			BelsatroImageData imageData = profile.getImage();
			if (imageData != null) {
				// A profile without an image keeps any key already pending, so the avatar is not
				// reset.
				screen.pendingImageKey = imageData.getKey();
			}
			ImageRequest imageChooser = BelsatroUtil.image().getImageChooserForKey(screen.pendingImageKey);
			// The no-photo drawable is set in the request's backgroundColor field, so an
			// image-less profile still shows something.
			imageChooser.backgroundColor = R.drawable.profile_image_no_photo;
			imageChooser.into(screen.avatarImage);
			screen.nameInput.setText(profile.getFullName());
			Gender gender;
			String g = profile.getGender() != null ? profile.getGender() : "";
			// Map to gender enum
			switch (g) {
				default:
					gender = Gender.NO_GENDER_SELECTED;
					break;
				case "male":
					gender = Gender.MALE;
					break;
				case "female":
					gender = Gender.FEMALE;
					break;
				case "other":
					gender = Gender.OTHER;
					break;
				case "not_chosen":
					gender = Gender.NO_GENDER_SELECTED;
					break;
			}
			screen.genderSpinner.setSelection(screen.genderAdapter.getPosition(gender));
			if (profile.getYearOfBirth() != null) {
				Calendar calendar = Calendar.getInstance();
				// Only the year of the stored date is used; a date in 1990 selects the 1990 entry.
				// A missing date selects whatever position the adapter gives for null.
				calendar.setTime(profile.getYearOfBirth());
				int year = calendar.get(Calendar.YEAR);
				screen.yearSpinner.setSelection(screen.yearAdapter.getPosition(year));
			} else {
				screen.yearSpinner.setSelection(screen.yearAdapter.getPosition(null));
			}
			// Without a stored city, the current city selection is kept.
			if (profile.getCity() != null) {
				screen.citySearch.setSelectedCity(profile.getCity());
			}

			screen.cityNameInput.setEnabled(true);
			String email = profile.getEmail();
			// An empty stored email falls back to the signed-in Firebase user's email, if any.
			if (TextUtils.isEmpty(email)) {
				FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
				FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
				if (firebaseUser != null) email = firebaseUser.getEmail();
			}
			// This field holds the email, and the save click reads it back as the email to store.
			screen.cityNameInput.setText(email);
			// The profile key shown here is also the text the share action sends.
			screen.footerText.setText(profile.getKey());
		}
	}
}
