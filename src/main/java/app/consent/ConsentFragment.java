/*
 * Hosts a consent screen. loadContent reads the consent asynchronously through
 * ConsentLoadCallback, which fills the fields here and makes the pager show one or two sub-consent
 * pages, while ConsentClickListener drives the buttons. Labels start as string resources and may
 * be replaced by texts from the loaded consent before updateButtonLabels pushes them to the views.
 * Back and up navigation, like the save buttons, go through saveSubConsents, which merges the
 * toggle maps of the page fragments in subFragments and writes them in one asynchronous
 * transaction before the activity finishes.
 */
package app.consent;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.ConsentButton;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import io.realm.Realm;

import java.util.HashMap;

import androidx.fragment.app.Fragment;
import app.auth.ui.ContentFragment;
import app.callback.CallbackDispatcher;
import belsatro.sdk.core.BelsatroSdk;
import app.font2.FontManager;
import app.navigation.BackHandler;
import util.StringUtils;

/**
 * Screen that shows a consent with its sub-consent pages and answer buttons.
 */
public class ConsentFragment extends ContentFragment implements BackHandler {

	public static final int DEFAULT_INDEX = 0;

	public ImageButton closeButton;
	public Button confirmButton;

	public Button moreButton;

	public Button noButton;
	public Button yesButton;

	public String confirmLabel = BelsatroSdk.getStringRes(R.string.consent_confirm_button);
	public String yesLabel = BelsatroSdk.getStringRes(R.string.consent_button_accept_all);
	public String noLabel = BelsatroSdk.getStringRes(R.string.consent_button_accept_selected);
	public String moreLabel = BelsatroSdk.getStringRes(R.string.consent_button_options);
	public String primaryTitle = BelsatroSdk.getStringRes(R.string.consent_title_primary);
	public String interestTitle = BelsatroSdk.getStringRes(R.string.consent_title_interest);

	public BelsatroConsentData consentData;
	public TextView descriptionText;
	public ImageView logoImage;
	public ViewPager2 pager;
	public ConsentPagerAdapter pagerAdapter;
	public ViewGroup pagerContainer;
	public ViewGroup legalContainer;
	public CardView card;
	public TextView primaryTitleText;
	public TextView interestTitleText;

	/**
	 * Set by ConsentLoadCallback from the sub-consent types; together they decide the page count
	 * (0 to 2) and which page gets which type.
	 */
	public boolean hasPrimary = false;
	public boolean hasInterest = false;
	public BelsatroArticleView articleView;
	public TextView titleText;
	/**
	 * Page position to page fragment, filled by ConsentPagerAdapter.createFragment; a page created
	 * again at the same position replaces its entry.
	 */
	public final HashMap<Integer, Fragment> subFragments = new HashMap<>();

	/**
	 * A candidate that StringUtils.isEmpty rejects falls back, so ("", "Accept") gives "Accept"
	 * while ("OK", "Accept") gives "OK".
	 */
	public static String firstNonBlank(String candidate, String fallback) {
		return StringUtils.isEmpty(candidate) ? fallback : candidate;
	}

	/**
	 * Nothing is styled unless the style has a primary color, so a font key or size without a
	 * color is ignored; a positive size is converted from sp to pixels and applied with
	 * COMPLEX_UNIT_PX.
	 */
	public static void styleButton(Button button, ConsentButton source) {
		BelsatroStyle style = source.getStyle();
		if (style == null) {
			return;
		}
		if (StringUtils.isEmpty(style.getPrimaryColor())) {
			return;
		}
		ColorStateList colorStateList = ColorStateList.valueOf(BelsatroUtil.color().hexToColor(style.getPrimaryColor()));
		button.setBackgroundTintList(colorStateList);
		FontManager.getInstance()
		           .setFont(button, style.getFontKey());
		if (style.getTextSize() > 0) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, BelsatroUtil.text().spToPx(style.getTextSize()));
		}
	}

	@Override
	public final boolean handleUpClick() {
		// Up navigation saves the current answers and reports the event as handled, leaving the
		// closing to the save path.
		saveSubConsents();
		return true;
	}

	@Override
	public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
		// The same callback class serves both steps: id 0 runs the query, id 1 applies its result
		// to the fields and views.
		BelsatroRealmHelper.read(new ConsentLoadCallback(this, 0))
		                   .onResult(new ConsentLoadCallback(this, 1))
		                   .runTransactionAsync();
	}

	public final void saveSubConsents() {
		if (consentData == null) {
			finishActivity();
			return;
		}

		// On duplicate keys the page reached last in the HashMap iteration wins, and that order is
		// not defined; pages never created add nothing.
		HashMap<String, Boolean> consentMap = new HashMap<>();
		for (Integer index : subFragments.keySet()) {
			ConsentFragment2 subConsentFragment = (ConsentFragment2) subFragments.get(index);
			logVerbose("subConsentFragment: %s: %s", index, subConsentFragment != null);
			if (subConsentFragment != null) {
				consentMap.putAll(subConsentFragment.adapter.consentValues);
			}
		}
		// The merged map is handed to CallbackDispatcher as the transaction body; afterwards
		// ConsentLoadCallback with id 2 clears the consent manager and finishes the activity
		// whether or not the write succeeded.
		BelsatroRealmHelper.transaction((Realm.Transaction) new CallbackDispatcher(13, this, consentMap))
		      .onAfterTransaction(new ConsentLoadCallback(this, 2))
		      .runTransactionAsync();
	}

	/**
	 * Called before saving so further taps cannot start a second asynchronous save while one runs.
	 */
	public final void disableButtons() {
		yesButton.setEnabled(false);
		noButton.setEnabled(false);
		moreButton.setEnabled(false);
		confirmButton.setEnabled(false);
	}

	public final void updateButtonLabels() {
		// True once the options are revealed; while they are hidden, confirm saves everything, so
		// it carries the yes label.
		boolean v = moreButton.getVisibility() != View.VISIBLE;
		noButton.setText(noLabel);
		yesButton.setText(yesLabel);
		moreButton.setText(moreLabel);
		if (v) {
			confirmButton.setText(confirmLabel);
		} else {
			confirmButton.setText(yesLabel);
		}
		primaryTitleText.setText(primaryTitle);
		interestTitleText.setText(interestTitle);
	}

	@Override
	public final boolean handleBackPressed() {
		saveSubConsents();
		return true;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_consent;
	}

	@Override
	public final void onContentViewCreated(Bundle bundle, View view) {
		articleView = view.findViewById(R.id.fragment_consent_article_view);
		articleView.setThumbnails(false);
		logoImage = view.findViewById(R.id.fragment_consent_logo);
		closeButton = view.findViewById(R.id.fragment_consent_close_button);
		titleText = view.findViewById(R.id.fragment_consent_title);
		descriptionText = view.findViewById(R.id.fragment_consent_description);
		confirmButton = view.findViewById(R.id.fragment_consent_button_confirm);
		yesButton = view.findViewById(R.id.fragment_consent_button_yes);
		moreButton = view.findViewById(R.id.fragment_consent_button_more);
		moreButton.setOnClickListener(new ConsentClickListener(this, 0));
		noButton = view.findViewById(R.id.fragment_consent_button_no);
		noButton.setOnClickListener(new ConsentClickListener(this, 1));
		legalContainer = view.findViewById(R.id.fragment_consent_legal_container);

		card = view.findViewById(R.id.fragment_consent_card);

		primaryTitleText = view.findViewById(R.id.fragment_consent_legal_primary);
		interestTitleText = view.findViewById(R.id.fragment_consent_legal_interest);
		view.findViewById(R.id.fragment_consent_legal_primary)
		         .setOnClickListener(new ConsentClickListener(this, 2));
		view.findViewById(R.id.fragment_consent_legal_interest)
		         .setOnClickListener(new ConsentClickListener(this, 3));

		pagerContainer = view.findViewById(R.id.fragment_consent_pager_container);
		pager = view.findViewById(R.id.fragment_consent_pager);
		// A limit of 2 covers both possible pages, so both page fragments are created and kept for
		// saveSubConsents to read.
		pager.setOffscreenPageLimit(2);
		// Passed twice: as the source of the page count and types, and as host whose child
		// fragment manager and lifecycle own the pages.
		pagerAdapter = new ConsentPagerAdapter(this, this);
		pager.registerOnPageChangeCallback(new PageSelectCallback(this, 2));
		pager.setAdapter(pagerAdapter);
		closeButton.setOnClickListener(new ConsentClickListener(this, 4));
		confirmButton.setOnClickListener(new ConsentClickListener(this, 5));
		yesButton.setOnClickListener(new ConsentClickListener(this, 6));

		// Shows the resource labels until a loaded consent replaces them.
		updateButtonLabels();
	}
}
