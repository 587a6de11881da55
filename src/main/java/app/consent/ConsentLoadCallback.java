/*
 * Carries out the consent screen's database steps for ConsentFragment, according to which
 * interface method the helper calls. runTransaction looks up the consent whose key is in the
 * fragment's arguments, onTransactionResult pushes it into the fragment's fields and views, and
 * onAfterTransaction closes the screen after a save. loadContent uses ids 0 and 1 and saves use 2
 * and 3, but only onAfterTransaction reads the id, and both its branches act alike.
 */
package app.consent;

import android.os.BaseBundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.ConsentButton;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import belsatro.sdk.core.BelsatroSdk;
import app.font2.FontManager;
import util.StringUtils;

public final class ConsentLoadCallback implements BelsatroRealmHelper.BelsatroTransaction,
                                                  BelsatroRealmHelper.TransactionResultListener,
                                                  BelsatroRealmHelper.OnAfterTransactionListener {

	public final ConsentFragment fragment;
	public final int actionId;

	public ConsentLoadCallback(ConsentFragment fragment, int actionId) {
		this.actionId = actionId;
		this.fragment = fragment;
	}

	@Override
	public void onAfterTransaction(boolean success) {
		switch (actionId) {
			case 2: {
				ConsentFragment fragment = this.fragment;
				// Runs whatever the success flag, so a failed write still clears the consent
				// manager and finishes the activity.
				BelsatroSdk.instance.consentManager.clearAll();
				fragment.finishActivity();
				return;
			}
			default: {
				ConsentFragment fragment = this.fragment;
				BelsatroSdk.instance.consentManager.clearAll();
				fragment.finishActivity();
				return;
			}
		}
	}

	@Override
	public Object runTransaction(Realm realm) {
		ConsentFragment fragment = this.fragment;
		BaseBundle arguments = fragment.getArguments();
		// Without fragment arguments the key compared is null.
		BelsatroConsentData consentData = realm
				.where(BelsatroConsentData.class)
				.equalTo("key", arguments != null ? arguments.getString("intent_belsatro_key") : null)
				.findFirst();
		// copyFromRealm returns an unmanaged copy that the fragment can keep after the read's
		// Realm is closed; no match yields null.
		return consentData != null ? realm.copyFromRealm(consentData) : consentData;
	}

	@Override
	public void onTransactionResult(Object result) {
		BelsatroConsentData consentData = (BelsatroConsentData) result;
		ConsentFragment fragment = this.fragment;
		// Stored even when null, so the click handlers finish the activity instead of saving.
		fragment.consentData = consentData;
		if (consentData == null) {
			return;
		}
		// Reset before the scan so a reload reflects only the current sub-consents; both must be
		// set before notifyDataSetChanged, since the pager adapter derives count and page types
		// from them. Example: types primary and interest give two pages and visible titles,
		// primary alone gives one page with the titles hidden.
		fragment.hasPrimary = false;
		fragment.hasInterest = false;
		for (BelsatroSubConsentData subConsentData : consentData.getSubConsents()) {
			if ("primary".equals(subConsentData.getConsentType())) {
				fragment.hasPrimary = true;
			}
			if ("interest".equals(subConsentData.getConsentType())) {
				fragment.hasInterest = true;
			}
		}

		if (fragment.hasPrimary && fragment.hasInterest) {
			fragment.legalContainer.setVisibility(View.VISIBLE);
		} else {
			fragment.legalContainer.setVisibility(View.GONE);
		}
		fragment.pagerAdapter.notifyDataSetChanged();

		String articleKey = consentData.getArticleKey();
		fragment.articleView.loadArticle(articleKey);
		fragment.articleView.setVisibility(StringUtils.isEmpty(articleKey) ? View.GONE : View.VISIBLE);

		String title = consentData.getTitle();
		BelsatroUtil.text(fragment.titleText)
		            .html(title)
		            .makeLinksClickable();

		String description = consentData.getDescription();
		BelsatroUtil.text(fragment.descriptionText)
		            .html(description)
		            .makeLinksClickable()
		            .setVisibility(StringUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		BelsatroStyle style = consentData.getStyle();
		if (style != null) {
			FontManager fontManager = FontManager.getInstance();
			String fontKey = style.getFontKey();
			fontManager.setFont(fragment.titleText, fontKey);
			fontManager.setFont(fragment.descriptionText, fontKey);

			if (style.getTextSize() > 0) {
				fragment.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BelsatroUtil.text().spToPx(style.getTextSize()));
				fragment.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BelsatroUtil.text().spToPx(style.getTextSize()));
			}
			if (!StringUtils.isEmpty(style.getGravity())) {
				// When getGravityFromStyle returns null the title and description are centered.
				Integer gravity = BelsatroUtil.view().getGravityFromStyle(style, null);
				if (gravity == null) {
					gravity = Gravity.CENTER;
				}
				BelsatroUtil.text(fragment.titleText)
				            .setGravity(gravity);
				BelsatroUtil.text(fragment.descriptionText)
				            .setGravity(gravity);
			}
		}

		if (consentData.getImage() != null) {
			BelsatroImageData image = consentData.getImage();
			BelsatroUtil.image().getImageChooser(image).into(fragment.logoImage);
		}

		// A button present in the data takes over its text only if non-empty and styles its view;
		// absent buttons keep the resource label and layout look.
		ConsentButton noButton = consentData.getNoButton();
		if (noButton != null) {
			fragment.noLabel = ConsentFragment.firstNonBlank(noButton.getText(), fragment.noLabel);
			ConsentFragment.styleButton(fragment.noButton, noButton);
		}

		ConsentButton moreButton = consentData.getMoreButton();
		if (moreButton != null) {
			fragment.moreLabel = ConsentFragment.firstNonBlank(moreButton.getText(), fragment.moreLabel);
			ConsentFragment.styleButton(fragment.moreButton, moreButton);
		}

		ConsentButton confirmButton = consentData.getConfirmButton();
		if (confirmButton != null) {
			fragment.confirmLabel = ConsentFragment.firstNonBlank(confirmButton.getText(), fragment.confirmLabel);
			ConsentFragment.styleButton(fragment.confirmButton, confirmButton);
		}

		ConsentButton yesButton = consentData.getYesButton();
		if (yesButton != null) {
			fragment.yesLabel = ConsentFragment.firstNonBlank(yesButton.getText(), fragment.yesLabel);
			ConsentFragment.styleButton(fragment.yesButton, yesButton);
		}

		// Tab titles change only for non-empty texts from the data.
		String primaryTitle = consentData.getPrimaryConsentTitle();
		if (!StringUtils.isEmpty(primaryTitle)) {
			fragment.primaryTitle = ConsentFragment.firstNonBlank(primaryTitle, fragment.primaryTitle);
		}
		String interestTitle = consentData.getLegitimateInterestTitle();
		if (!StringUtils.isEmpty(interestTitle)) {
			fragment.interestTitle = ConsentFragment.firstNonBlank(interestTitle, fragment.interestTitle);
		}
		// Must come last: the label fields changed above reach the views only through this call.
		fragment.updateButtonLabels();
	}
}
