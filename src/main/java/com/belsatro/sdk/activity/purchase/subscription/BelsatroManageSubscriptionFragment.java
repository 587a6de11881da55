/*
 * Shows the active subscription's renew button and a change-plan button, driven by a
 * SubscriptionFragmentData object that the host supplies. The content is refreshed on resume and
 * whenever that data is set, and nothing changes until the data, the shop manager and an active
 * subscription all exist. Change plan is delegated to the data object, and renew passes the active
 * purchase's package to the SubscriptionListener.
 */
package com.belsatro.sdk.activity.purchase.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.purchase.AbstractBelsatroShopManagerFragment;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSubscriptionData;
import com.belsatro.sdk.service.purchase.ShopSubscriptionData;
import com.belsatro.sdk.service.settings.BelsatroSettings;

import java.text.SimpleDateFormat;

/**
 * BelsatroManageSubscriptionFragment
 * Overview for active subscription and controls to renew subscription or change plan.
 */
public class BelsatroManageSubscriptionFragment extends AbstractBelsatroShopManagerFragment {

	private Button renewButton;
	private Button changeThePlanButton;

	/**
	 * Expiry dates are printed as two-digit day, two-digit month and four-digit year, separated by
	 * dots.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

	private SubscriptionFragmentData subscriptionFragmentData;
	private BelsatroSubscriptionFragment.SubscriptionListener subscriptionListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.belsatro_manage_subscription_fragment, container, false);

		renewButton = layout.findViewById(R.id.belsatro_manage_subscription_fragment_renew_button);
		changeThePlanButton = layout.findViewById(R.id.belsatro_manage_subscription_fragment_change_the_plan_button);

		changeThePlanButton.setOnClickListener(view -> {
			if(subscriptionFragmentData != null) {
				subscriptionFragmentData.showTierSubscriptionFragment();
			}
		});
		renewButton.setOnClickListener(this::buy);

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		updateContent();
	}

	/**
	 * Setting the data refreshes the content immediately instead of waiting for the next resume.
	 */
	public void setSubscriptionFragmentData(SubscriptionFragmentData data){
		this.subscriptionFragmentData = data;

		updateContent();
	}

	public void setSubscriptionListener(BelsatroSubscriptionFragment.SubscriptionListener listener){
		this.subscriptionListener = listener;
	}

	@Override
	protected void updateContent(BelsatroScreenActivity activity, Bundle bundle) {
		if(subscriptionFragmentData == null || shopManager == null){
			return;
		}

		BelsatroPurchaseData purchase = subscriptionFragmentData.getActiveSubscription();

		if(purchase == null){
			return;
		}

		BelsatroSubscriptionData data = purchase.getSubscriptionData();
		boolean hasAccess = data != null && data.hasAccess();

		// Change plan is offered only when the shop has more than one package to switch to, and
		// the user still has access.
		if(subscriptionFragmentData.getShopPackages().size() > 1){
			changeThePlanButton.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
		}
		else {
			changeThePlanButton.setVisibility(View.GONE);
		}

		renewButton.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
		BelsatroShopPackage shopPackage = subscriptionFragmentData.getShopPackage(purchase.getPackageKey());
		// priceText stays null when the package is not in the data or the manager has no
		// subscription data for it.
		ShopSubscriptionData subscriptionData = shopPackage != null ? shopManager.getShopSubscriptionData(shopPackage) : null;
		String priceText = subscriptionData != null ? subscriptionData.getPriceString() : null;

		// The button starts disabled on every refresh; only the non-auto-renewing branch enables
		// it.
		renewButton.setEnabled(false);

		// With no subscription data the button keeps its previous text and stays disabled; it is
		// also hidden because hasAccess is false.
		if (data != null) {
			// An auto-renewing plan cannot be renewed by hand. During the grace period the label
			// shows the expiry date plus the renew price; otherwise it shows the renewal date and
			// the price, on two lines.
			if (data.isIs_auto_renew()) {
				// Not electable
				if (data.inGracePeriod()) {
					renewButton.setText(BelsatroSettings.getString(R.string.belsatro_expires_on) +
							simpleDateFormat.format(data.getExpiry_datetime()) + "\n" +
							BelsatroSettings.getString(R.string.belsatro_renew) + priceText);
				} else {
					renewButton.setText(BelsatroSettings.getString(R.string.belsatro_renews_on) +
							simpleDateFormat.format(data.getExpiry_datetime()) + "\n" + priceText);
				}
			} else {
				// Electable
				renewButton.setEnabled(true);
				renewButton.setText(BelsatroSettings.getString(R.string.belsatro_expires_on) +
						simpleDateFormat.format(data.getExpiry_datetime()) + "\n" +
						BelsatroSettings.getString(R.string.belsatro_renew) + priceText);
			}
		}
	}

	/**
	 * Requires a listener and a base activity. The button is disabled before the data checks, so
	 * repeated taps are ignored until updateContent re-enables it for a non-auto-renewing plan.
	 */
	private void buy(View view) {
		BelsatroBaseActivity activity = getBaseActivity();

		if(subscriptionListener == null || activity == null){
			return;
		}

		renewButton.setEnabled(false);

		if(subscriptionFragmentData == null){
			return;
		}

		BelsatroPurchaseData activePurchase = subscriptionFragmentData.getActiveSubscription();

		if(activePurchase != null){
			BelsatroShopPackage shopPackage = subscriptionFragmentData.getShopPackage(activePurchase.getPackageKey());

			if(shopPackage != null){
				subscriptionListener.buySelectedSubscription(shopPackage);
			}
		}
	}
}
