/*
 * Reacts to app data loading, auth provider results and activity results for the register screen.
 * In mode 1, onData styles the screen from the profile's register phase and rebuilds the consent
 * views; in other modes it rebuilds the available auth provider views and wires their done and
 * error listeners to new instances of this class. onDone, onError and onActivityResult ignore
 * mode, forwarding to the fragment or to the providers stored in pendingList.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioProfilePhase;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.ConsentSettingsData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.Collections;

import app.auth.ui.ContentClickListener;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.base.BaseActivity;
import app.consent.ConsentItemView;
import data.loader.DataCallback;
import startup.BaseApplication;
import util.StringUtils;

public final class LoginUpdater implements ActivityResultCallback, DataCallback, DoneListener, ErrorListener {
	public final int mode;
	public final StudioRegisterFragment fragment;

	public LoginUpdater(StudioRegisterFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void onDone(AuthProvider provider, boolean success) {
		switch (mode) {
			default:
				fragment.onAuthSuccess(success);
				break;
		}
	}

	@Override
	public void onError(int errorCode, ArrayList messages) {
		switch (mode) {
			default:
				fragment.onRegisterResult(errorCode, messages);
				break;
		}
	}

	@Override
	public void onData(Object data) {
		// The cast happens before the mode check, so a non-BelsatroAppData argument fails here in
		// every mode.
		BelsatroAppData appData = (BelsatroAppData) data;
		switch (mode) {
			case 1:
				if (appData == null) {
					return;
				}
				fragment.appProfile = appData.getStudioAppProfile();
				// The null profile is still stored, so the submit click in mode 1 of the click
				// listener does nothing until a later call supplies one.
				if (fragment.appProfile == null) {
					return;
				}

				boolean emailFlow = fragment instanceof EmailLoginScreen;

				fragment.showLeaveDialog();
				// The forgot-password link shows only on EmailLoginScreen with the profile flag
				// enabled; any other fragment always hides it.
				fragment.loginLinkText.setVisibility(emailFlow ? (fragment.appProfile.isForgotYourPasswordEnabled() ? View.VISIBLE : View.GONE) : View.GONE);

				StudioProfilePhase registrationPhase = fragment.getRegisterPhase(fragment.appProfile);

				// Without a register phase the method returns before any styling or consent setup,
				// leaving those views as they were.
				if (registrationPhase == null) {
					return;
				}

				BelsatroStyle style = registrationPhase.getStyle();
				// Each color is checked on its own: a style with a background but no primary color
				// gives bgColor from its hex and primaryColor gray.
				BelsatroStyle bgStyle = (style != null && style.getBgColor() != null) ?
						style : null;

				BelsatroStyle primaryStyle = (style != null && style.getPrimaryColor() != null) ?
						style : null;

				// Default to white bg and gray color
				@ColorInt int bgColor = (bgStyle != null) ? BelsatroUtil.color().hexToColor(bgStyle.getBgColor()) : Color.WHITE;
				@ColorInt int primaryColor = (primaryStyle != null) ? BelsatroUtil.color().hexToColor(primaryStyle.getPrimaryColor()) : Color.GRAY;

				if (fragment.headerView != null) fragment.headerView.setBackgroundColor(bgColor);
				if (fragment.signUpLabel != null) {
					int textColor = BelsatroUtil.color().getContrastColor(primaryColor);

					fragment.signUpLabel.setTextColor(textColor);

					fragment.passwordCard.setCardBackgroundColor(primaryColor);
				}

				if (fragment.progressBar != null) BelsatroUtil.color().setupSpinnerColor(fragment.progressBar, bgColor);

				if (fragment.signUpButton != null) {
					BelsatroUtil.view(fragment.signUpButton).setupRippleBackground(Color.TRANSPARENT, primaryColor, primaryColor);
				}

				// The subtitle is only filled and shown while the fragment is visible; the link
				// setup below still runs either way.
				if (!fragment.isHidden()) {
					String hideSurveys = registrationPhase.getTitle();
					BelsatroUtil.text(fragment.subtitleText).html(hideSurveys);
					fragment.subtitleText.setVisibility(View.VISIBLE);
				}

				String registerDescription = registrationPhase.getDescription();
				BelsatroUtil.text(fragment.titleText).html(registerDescription).makeLinksClickable().setVisibility(StringUtils.isEmpty(registerDescription) ? View.GONE : View.VISIBLE);

				BelsatroUtil.text(fragment.legalText).html(registrationPhase.getBottomText()).makeLinksClickable();
				BelsatroUtil.text(fragment.subtitleText).makeLinksClickable();

				if (registrationPhase.isPoweredByBelsatro()) {
					// With the powered-by flag on, the button shows even without a link; an empty
					// link just clears its click handler.
					if (!TextUtils.isEmpty(registrationPhase.getPoweredByBelsatroLink())) {
						ContentClickListener linkArguments = new ContentClickListener();
						linkArguments.contentType = "web";
						linkArguments.setUrl(registrationPhase.getPoweredByBelsatroLink());
						linkArguments.setOpenInBrowser(true);
						fragment.showPasswordButton.setOnClickListener(linkArguments);
					} else {
						fragment.showPasswordButton.setOnClickListener(null);
					}
					fragment.showPasswordButton.setVisibility(View.VISIBLE);
				} else {
					fragment.showPasswordButton.setVisibility(View.GONE);
				}

				fragment.articleView.bindArticle(registrationPhase.getArticle());

				ConsentSettingsData consent = appData.getConsent();
				if (consent == null || consent.getRegisterConsent() == null) {
					// Missing consent leaves the consent container and its old views untouched.
					break;
				}

				BelsatroConsentData registerConsent = consent.getRegisterConsent();
				// Clearing first keeps repeated data deliveries from stacking duplicate consent
				// views.
				fragment.consentContainer.removeAllViews();

				// The email flow never shows register consent, even when it exists.
				if (registerConsent == null || emailFlow) {
					fragment.consentContainer.setVisibility(View.GONE);
					break;
				}

				fragment.consentContainer.setVisibility(View.VISIBLE);
				ConsentItemView consentView = new ConsentItemView(fragment.consentContainer.getContext());
				consentView.setUiLocation("signup");
				consentView.setConsent(registerConsent);
				fragment.consentContainer.addView(consentView);
				// add sub consents
				for (BelsatroSubConsentData subConsentData : registerConsent.getSubConsents()) {
					ConsentItemView subConsentView = new ConsentItemView(fragment.consentContainer.getContext());
					subConsentView.setUiLocation("signup");
					subConsentView.setConsent(subConsentData);
					fragment.consentContainer.addView(subConsentView);
				}

				break;
			default:
				BaseActivity activity = (BaseActivity) fragment.getActivity();
				// Without an attached activity nothing is rebuilt, not even the form layout clear
				// below.
				if (activity == null) {
					break;
				}

				Context context = activity.getApplicationContext();
				ArrayList<AuthProvider> pending = new ArrayList<>();

				// Old provider views are removed before rebuilding; if the application isn't a
				// BaseApplication, pending stays empty and the forms are hidden.
				fragment.formLayout.removeAllViews();

				if (context instanceof BaseApplication) {
					BaseApplication application = (BaseApplication) context;

					ArrayList<AuthProvider> list = new ArrayList<>(application.tabItems.values());
					// Sorting uses AuthProvider's own ordering, which sets the order of the views
					// added below.
					Collections.sort(list);

					// pendingList keeps every sorted provider, including unavailable ones, and
					// onActivityResult forwards to all of them; pending holds only the available
					// ones that get views.
					fragment.pendingList = list;
					for (AuthProvider provider : list) {
						if (provider.isAvailable(appData)) {
							provider.callback = fragment.launcher;
							// Modes 5 and 6 don't change behavior: onDone and onError ignore mode
							// and forward to the fragment.
							provider.doneListener = new LoginUpdater(fragment, 5);
							provider.errorListener = new LoginUpdater(fragment, 6);

							pending.add(provider);
						}
					}

					EmailProvider profileListener = application.settingsHolder;
					// A null settingsHolder keeps whatever presenter the fragment already had.
					if (profileListener != null) {
						fragment.signUpPresenter = profileListener;
					}
				}

				fragment.footerView.setVisibility(fragment.signUpPresenter != null && fragment.signUpPresenter.isAvailable(appData) ? View.VISIBLE : View.GONE);
				if (pending.isEmpty()) {
					// hide Forms views
					fragment.formLayout.setVisibility(View.GONE);
					fragment.dividerView.setVisibility(View.GONE);
				} else {
					fragment.formLayout.setVisibility(View.VISIBLE);
					// The divider shows only when both provider forms and the sign-up presenter
					// are available.
					fragment.dividerView.setVisibility(fragment.signUpPresenter != null && fragment.signUpPresenter.isAvailable(appData) ? View.VISIBLE : View.GONE);

					for (AuthProvider provider : pending) {
						View view = provider.createView(fragment.formLayout);
						provider.bindView(activity);
						fragment.formLayout.addView(view);
					}
				}
				break;
		}
	}

	@Override
	public void onActivityResult(Object activityResult) {
		ActivityResult result = (ActivityResult) activityResult;

		fragment.logVerbose("Firebase onActivityResult: %s", result.getResultCode());
		// pendingList is null until the default branch of onData has run, so earlier results only
		// get logged.
		if (fragment.pendingList != null) {
			for (AuthProvider provider : fragment.pendingList) {
				provider.onActivityResult(result);
			}
		}
	}
}
