/*
 * Holds the views of one sub-consent row; toggle changes go to SwitchChangeListener with tag 1 and
 * row taps to ClickDispatcher with tag 3, both given this holder. subConsent is set by
 * SubConsentAdapter.bindItem and changes as the row is recycled.
 */
package app.consent;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import recycler.BaseViewHolder;
import app.ui2.ClickDispatcher;
import contest.ui.SwitchChangeListener;

public final class SubConsentViewHolder extends BaseViewHolder {

	public static final int DEFAULT_INDEX = 0;

	public BelsatroSubConsentData subConsent;
	public final ImageView iconView;
	public final Switch toggle;
	public final TextView titleView;
	public final TextView descriptionView;

	public SubConsentViewHolder(View itemView) {
		super(itemView);
		iconView = itemView.findViewById(R.id.item_sub_consent_icon);
		toggle = itemView.findViewById(R.id.item_sub_consent_toggle);
		// Attached before any binding, so the adapter's setChecked calls also notify it.
		toggle.setOnCheckedChangeListener(new SwitchChangeListener(this, 1));
		titleView = itemView.findViewById(R.id.item_sub_consent_title);
		descriptionView = itemView.findViewById(R.id.item_sub_consent_description);
		itemView.setOnClickListener(new ClickDispatcher(this, 3));
	}
}
