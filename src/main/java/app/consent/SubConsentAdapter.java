/*
 * Binds sub-consent rows for a consent page and keeps consentValues, answers keyed by sub-consent
 * key that saveSubConsents merges when the screen is left. bindItem fills a SubConsentViewHolder
 * from the data, sets the toggle from the mandatory flag, a stored answer or the default, tints it
 * from the style's primary color, and may start an asynchronous read for the row.
 */
package app.consent;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import recycler.BaseViewHolder;
import app.callback.TaggedCallback;
import belsatro.sdk.core.BelsatroSdk;
import data.loader.KeyedTransaction;
import app.contest.ordering.AbstractAdapter;
import util.StringUtils;
import util.ObjectUtil;

import java.util.HashMap;

public final class SubConsentAdapter extends AbstractAdapter {

	public final HashMap<String, Boolean> consentValues = new HashMap<>();

	@Override
	public final void bindItem(BaseViewHolder holder, int position, Object item) {
		SubConsentViewHolder subConsentViewHolder = (SubConsentViewHolder) holder;
		BelsatroSubConsentData subConsentData = (BelsatroSubConsentData) item;
		if (subConsentData == null) {
			return;
		}
		// Without a title, the description is shown as the title
		String title = subConsentData.getTitle();
		String description;
		if (StringUtils.isEmpty(title)) {
			title = subConsentData.getDescription();
			description = null;
		} else {
			description = subConsentData.getDescription();
		}

		if (StringUtils.isEmpty(description)) {
			// INVISIBLE rather than GONE keeps the icon's space in the row layout.
			subConsentViewHolder.iconView.setVisibility(View.INVISIBLE);
		} else {
			subConsentViewHolder.iconView.setVisibility(View.VISIBLE);
		}

		BelsatroUtil.text(subConsentViewHolder.titleView)
		            .html(title);
		BelsatroUtil.text(subConsentViewHolder.descriptionView)
		            .html(description)
		            .makeLinksClickable();

		subConsentViewHolder.subConsent = subConsentData;
		boolean mandatory = subConsentData.isMandatory();
		Boolean savedValue = consentValues.get(subConsentData.getKey());
		// Mandatory rows are shown on and locked; otherwise an answer in consentValues wins over
		// the default selection. These setChecked calls reach the SwitchChangeListener attached in
		// the holder whenever the state changes.
		if (mandatory) {
			subConsentViewHolder.toggle.setChecked(true);
			subConsentViewHolder.toggle.setEnabled(false);
		} else {
			subConsentViewHolder.toggle.setChecked(savedValue != null ? savedValue : subConsentViewHolder.subConsent.isDefaultSelected());
			subConsentViewHolder.toggle.setEnabled(true);
		}

		BelsatroStyle style = subConsentData.getStyle();
		if (style != null) {
			if (!StringUtils.isEmpty(style.getPrimaryColor())) {
				int lighterColor = BelsatroSdk.getColorRes(R.color.cds_default_light_gray);
				int darkestColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
				int defaultColor = BelsatroSdk.getColorRes(R.color.cds_default_dark_gray);

				// ColorStateList uses the first matching state set, so order matters: disabled
				// rows, mandatory ones included, get light gray, enabled checked ones the style
				// color, the rest dark gray.
				int[] colorList = new int[] {
						lighterColor,
						darkestColor,
						defaultColor
				};
				ColorStateList thumbColorStateList = new ColorStateList(
						new int[][] {
								new int[] { -android.R.attr.state_enabled },
								new int[] { android.R.attr.state_checked },
								new int[] {}
						},
						colorList
				);
				// The track reuses the three thumb colors, each passed through getDarkerColor with
				// 0.9.
				ColorStateList trackColorStateList = new ColorStateList(
						new int[][] {
								new int[] { -android.R.attr.state_enabled },
								new int[] { android.R.attr.state_checked },
								new int[] {}
						},
						new int[] {
								BelsatroUtil.color().getDarkerColor(lighterColor, 0.9f),
								BelsatroUtil.color().getDarkerColor(darkestColor, 0.9f),
								BelsatroUtil.color().getDarkerColor(defaultColor, 0.9f)
						}
				);
				subConsentViewHolder.toggle.getThumbDrawable().setTintList(thumbColorStateList);
				subConsentViewHolder.toggle.getTrackDrawable().setTintList(trackColorStateList);
			}
		}

		// Async keyed read with tag 19; with recycling, the result may arrive after the holder is
		// bound to a different item. An answer already given on this screen is not overwritten.
		if (mandatory || savedValue == null) {
			// Keys 13 and 19 here differ from the 12 and 18 that ConsentItemView uses for its
			// keyed read.
			BelsatroRealmHelper.read(new KeyedTransaction(subConsentData.getKey(), 13))
			                   .onResult(new TaggedCallback(subConsentViewHolder, 19))
			                   .runTransactionAsync();
		}
	}

	@Override
	public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
		// Every row uses the same layout and holder type, whatever the view type.
		return new SubConsentViewHolder(ObjectUtil.inflate(parent, R.layout.item_sub_consent, parent, false));
	}
}
