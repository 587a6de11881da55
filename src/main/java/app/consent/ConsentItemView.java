/*
 * Custom row that inflates the consent item layout into itself and shows one consent's title,
 * description, info icon and checkbox. setConsent fills the views, applies the style and then
 * starts an asynchronous keyed read whose result goes to TaggedCallback after the call returns.
 * setUiLocation must be called before setConsent for the location check in the style to take
 * effect.
 */
package app.consent;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentInterface;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.callback.TaggedCallback;
import data.loader.KeyedTransaction;
import util.StringUtils;
import app.ui2.ClickDispatcher;

public final class ConsentItemView extends FrameLayout {

	public static final int DEFAULT_INDEX = 0;

	public final CheckBox checkBox;
	public final TextView titleView;
	public final TextView descriptionView;
	public final ImageView iconView;

	public String uiLocation;
	public BelsatroConsentInterface consentData;

	public ConsentItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_consent, this, true);
		setClipChildren(false);
		setClipToPadding(false);

		titleView = findViewById(R.id.item_consent_title);
		// Taps on the text block go to ClickDispatcher with tag 2 and this view.
		findViewById(R.id.item_consent_text).setOnClickListener(new ClickDispatcher(this, 2));

		iconView = findViewById(R.id.item_consent_icon);
		descriptionView = findViewById(R.id.item_consent);
		checkBox = findViewById(R.id.item_consent_checkbox);
	}

	private void setStyle(BelsatroStyle style) {
		if (style == null) {
			return;
		}

		String primaryColor = style.getPrimaryColor();
		if (!StringUtils.isEmpty(primaryColor)) {
			int darkestColor = BelsatroUtil.color().hexToColor(primaryColor);
			checkBox.setButtonTintList(ColorStateList.valueOf(darkestColor));
		}

		String modifier = style.getModifier();
		if (!StringUtils.isEmpty(modifier)) {
			// Example: modifier "fixed" with uiLocation "settings" first forces the description
			// visible, then the location check hides it and the icon, because "settings" is not in
			// the modifier; "fixed settings" keeps the description shown.
			if (modifier.contains("fixed")) {
				iconView.setVisibility(View.GONE);
				descriptionView.setVisibility(View.VISIBLE);
			}
			// Hide the description when the style is not meant for this ui location
			if (uiLocation != null) {
				if (!modifier.contains(uiLocation)) {
					descriptionView.setVisibility(View.GONE);
					iconView.setVisibility(View.GONE);
				}
			}
		}
	}

	public BelsatroConsentInterface getConsentData() {
		return consentData;
	}

	public void setConsent(BelsatroConsentInterface consentData) {
		this.consentData = consentData;
		// A null consent blanks the texts and unchecks the box but keeps the previous visibility
		// and tint, and starts no read.
		if (consentData == null) {
			titleView.setText(null);
			descriptionView.setText(null);
			checkBox.setChecked(false);
			return;
		}

		String title = consentData.getTitle();
		BelsatroUtil.text(titleView).html(title);

		String description = consentData.getDescription();
		BelsatroUtil.text(descriptionView)
		            .html(description);
		// Set before setStyle, which may override it.
		iconView.setVisibility(StringUtils.isEmpty(description) ? GONE : VISIBLE);

		boolean selected = consentData.isDefaultSelected();
		checkBox.setChecked(selected);

		BelsatroStyle style = consentData.getStyle();
		setStyle(style);

		// Tag 12 selects the read KeyedTransaction performs and tag 18 what TaggedCallback does
		// with the result for this row.
		BelsatroRealmHelper.read(new KeyedTransaction(consentData.getKey(), 12))
		                   .onResult(new TaggedCallback(this, 18))
		                   .runTransactionAsync();
	}

	public void setUiLocation(String uiLocation) {
		this.uiLocation = uiLocation;
	}
}
