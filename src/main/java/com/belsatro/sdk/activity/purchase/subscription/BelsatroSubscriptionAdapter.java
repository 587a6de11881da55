/*
 * Binds each shop package to a list row: a button with the title, price and duration, an optional
 * monthly-savings line, and a "my plan" marker for the active subscription. Rows are filled only
 * after both the shop manager and the subscription data have been set through the setters. Savings
 * compare each package's monthly price with the most expensive monthly price in the shop, using
 * static helpers of BelsatroTierSubscriptionFragment. A tap forwards the row's package to the
 * SubscriptionListener.
 */
package com.belsatro.sdk.activity.purchase.subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSubscriptionData;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopSubscriptionData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;

/**
 * BelsatroSubscriptionAdapter
 * Adapts {@link BelsatroShopPackage} items {@link BelsatroSubscriptionFragment} data to UI list.
 */
public class BelsatroSubscriptionAdapter extends AdvancedAbstractAdapter<BelsatroShopPackage, BelsatroSubscriptionAdapter.SubscriptionTierVH> {

	private BelsatroShopManagerInterface shopManager;
	private SubscriptionFragmentData subscriptionFragmentData;
	private BelsatroSubscriptionFragment.SubscriptionListener subscriptionListener;

	public void setShopManager(BelsatroShopManagerInterface shopManager) {
		this.shopManager = shopManager;
	}

	public void setSubscriptionFragmentData(SubscriptionFragmentData subscriptionFragmentData) {
		this.subscriptionFragmentData = subscriptionFragmentData;
	}

	public void setSubscriptionListener(BelsatroSubscriptionFragment.SubscriptionListener subscriptionListener){
		this.subscriptionListener = subscriptionListener;
	}

	@Override
	protected void onBindRowHolder(SubscriptionTierVH holder, int position, BelsatroShopPackage shopPackage) {
		// Without either collaborator the holder is left untouched, so a recycled row keeps its
		// previous texts and click listener.
		if(subscriptionFragmentData == null || shopManager == null){
			return;
		}

		ShopSubscriptionData subscriptionData = shopManager.getShopSubscriptionData(shopPackage);

		if(subscriptionData != null) {
			String period = subscriptionData.getDurationString();
			String priceText = subscriptionData.getPriceString();

			holder.button.setText(BelsatroSettings.getString(R.string.belsatro_subscription_package_title,
				shopPackage.getTitle(), priceText, period));

			float ownPrice = BelsatroTierSubscriptionFragment.getMonthlyPrice(subscriptionData);
			float mostExpensivePrice = BelsatroTierSubscriptionFragment.getMostExpensiveMonthlyPrice(subscriptionFragmentData.getShop(), shopManager);
			// For example, a 5 per month plan against a 10 per month maximum gives round((1 - 0.5)
			// * 100) = 50. The priciest plan itself gives 0 and hides the line. A zero maximum
			// produces NaN or negative infinity, which rounds to 0 or a negative int, so the line
			// is hidden then too.
			int savePercentage = Math.round((1 - ownPrice / mostExpensivePrice) * 100);

			if(savePercentage > 0){
				String perMonthText = BelsatroTierSubscriptionFragment.getMonthlyPriceString(subscriptionData);
				String priceMonthText = BelsatroSettings.getString(R.string.belsatro_monthly);
				String saveText = BelsatroSettings.getString(R.string.belsatro_save_money);
				// The template receives the monthly price, the monthly label, the save label and
				// the percentage, in that order.
				holder.bottomTextView.setText(BelsatroSettings.getString(R.string.belsatro_shop_subscription_bottom_text, perMonthText, priceMonthText, saveText, savePercentage));
				holder.bottomTextView.setVisibility(View.VISIBLE);
			}
			else {
				holder.bottomTextView.setVisibility(View.GONE);
			}
		}

		BelsatroPurchaseData purchaseData = subscriptionFragmentData.getActiveSubscription();
		BelsatroSubscriptionData activeSubscription = purchaseData != null ? purchaseData.getSubscriptionData() : null;

		// The active plan needs a sub-access flag and a package key equal to the purchase's key.
		// Its savings text is replaced by the "my plan" label in gold.
		if(purchaseData != null && activeSubscription != null && activeSubscription.isHas_sub_access() && shopPackage.getPackage_key().equals(purchaseData.getPackageKey())){
			holder.button.setActivated(true);

			holder.bottomTextView.setTextColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_gold));
			holder.bottomTextView.setText(R.string.belsatro_subscription_my_plan);
			holder.bottomTextView.setVisibility(View.VISIBLE);
		}
		else {
			// The colour is reset for other rows because holders are recycled; their text and
			// visibility come from the savings branch above.
			holder.button.setActivated(false);
			holder.bottomTextView.setTextColor(BelsatroSettings.getContext().getResources().getColor(R.color.subscription_bottom_text_color));
		}

		// The listener field is read at click time, so a listener set after binding is still used.
		holder.button.setOnClickListener(view -> {
			if(subscriptionListener != null){
				subscriptionListener.buySelectedSubscription(shopPackage);
			}
		});
	}

	@Override
	protected SubscriptionTierVH onCreateHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_tier_subscription_item, parent, false);
		return new SubscriptionTierVH(root);
	}

	/**
	 * Caches the row's button and bottom text view so binding does not repeat the view lookups.
	 */
	static class SubscriptionTierVH extends RecyclerView.ViewHolder {

		private final Button button;
		private final TextView bottomTextView;

		public SubscriptionTierVH(View itemView) {
			super(itemView);

			this.button = itemView.findViewById(R.id.belsatro_tier_subscription_item_button);
			this.bottomTextView = itemView.findViewById(R.id.belsatro_tier_subscription_item_bottom_text_view);
		}
	}
}
