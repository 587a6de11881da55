/*
 * Shows one shop's article and a purchase button for the shop's first package, and replaces itself
 * with that package's after-purchase navigation target once the content is owned. The shop key
 * comes from the fragment arguments. The shop query fills the shop and shopPackage fields,
 * registers the purchase listener and asks the shop manager to load packages. The package listing
 * listener then matches the package by key and checks the user's purchases, either navigating away
 * or filling the button and price texts and entering the content phase. Buying clears and disables
 * the button until the purchase listener reports back. Most failures end in showShopError.
 */
package com.belsatro.sdk.activity.purchase.single;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.BelsatroSdkHelper;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.ErrorFragment;
import com.belsatro.sdk.activity.purchase.AbstractBelsatroShopManagerFragment;
import com.belsatro.sdk.activity.purchase.ShopFormatter;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.ShopPackageListingUpdateListener;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.List;

/**
 * BelsatroSingleItemShopFragment
 * Shows single products item details page. Allows items purchase and navigation if owned.
 */
public class BelsatroSingleItemShopFragment extends AbstractBelsatroShopManagerFragment {

	private SwipeRefreshLayout swipeRefreshLayout;
	private BelsatroArticleView articleView;
	private Button purchaseButton;
	private TextView  priceText;
	private ProgressBar purchaseSpinner;
	private BelsatroShop shop;
	private BelsatroShopPackage shopPackage;
	/**
	 * Pull-to-refresh passes 0, which loadShopData sets as the query's update interval;
	 * updateContent instead passes -1, which leaves the helper's default interval in place.
	 */
	private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> loadShopData(0);

	/**
	 * shopPackage is non-null here because loadShopData only starts the package load after
	 * checking it. The listing is scanned for an entry with the same package key; an empty list or
	 * no match shows the error page.
	 */
	private final ShopPackageListingUpdateListener shopPackageListingUpdateListener = shopPackages -> {
		for(int i=0; i < shopPackages.size(); i++){
			BelsatroShopPackage possiblePackage = shopPackages.get(i);

			if(possiblePackage != null && TextUtils.equals(shopPackage.getPackage_key(), possiblePackage.getPackage_key())){
				// The listing's instance replaces the one taken from the shop data, so later
				// formatting and navigation use it.
				shopPackage = possiblePackage;

				// Any existing purchase for this shop skips the buy UI, since
				// isAutoNavigationEnabled is always true. An error while loading purchases falls
				// back to showing the package so it can still be bought.
				BelsatroSdkHelper<List<BelsatroPurchaseData>> shopPurchasesHelper = BelsatroSDK.shop().getMyShopPurchases(shop.getShop_key());
				shopPurchasesHelper.onData(purchases -> {
					if(isAutoNavigationEnabled() && purchases != null && !purchases.isEmpty()){
						useAfterPurchaseNavigation();
					}
					else {
						onPackageFound(shopPackage);
					}
				})
				.onError((errorCode, errorMessage) -> {
					onPackageFound(shopPackage);
				})
				.load();

				// Stops at the first match, so later entries with the same key are ignored and the
				// error below is not reached.
				return;
			}
		}

		showShopError();
	};

	/**
	 * Registered for this shop key in loadShopData before the packages are loaded.
	 */
	private final ShopPurchaseListener shopPurchaseListener = new ShopPurchaseListener() {
		@Override
		public void onPurchaseError(BelsatroPurchaseData purchaseData, int errorCode, String errorMessage) {
			FragmentActivity activity = getActivity();

			if(activity != null){
				Toast.makeText(activity, BelsatroSettings.getString(R.string.belsatro_purchase_failed), Toast.LENGTH_LONG).show();
			}

			// Undoes what buy() did to the button: restores the formatted label, re-enables it and
			// hides the spinner.
			setPurchaseButtonText();
			purchaseButton.setEnabled(true);
			purchaseSpinner.setVisibility(View.GONE);
		}

		@Override
		public void onPurchaseSuccess(BelsatroPurchaseData purchaseData) {
			FragmentActivity activity = getActivity();

			if(activity != null) {
				Toast.makeText(activity, BelsatroSettings.getString(R.string.belsatro_purchase_succeeded), Toast.LENGTH_LONG).show();
			}

			// Navigation resolves its target with getContext(), so it is skipped while the
			// fragment is detached.
			if(getContext() != null){
				useAfterPurchaseNavigation();
			}

			if(shop != null){
				// An update interval of 0 is set on the purchases query so the stored purchase
				// list picks up the new purchase.
				BelsatroSDK.shop().getMyShopPurchases(shop.getShop_key()).setUpdateInterval(0L).load();
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.belsatro_shop_fragment_single_item, container, false);

		swipeRefreshLayout = layout.findViewById(R.id.belsatro_shop_fragment_single_item_swipe_refresh);
		articleView = layout.findViewById(R.id.belsatro_shop_fragment_article_view);
		purchaseButton = layout.findViewById(R.id.belsatro_purchase_button);
		priceText = layout.findViewById(R.id.belsatro_purchase_button_cost_text);
		purchaseSpinner = layout.findViewById(R.id.belsatro_purchase_button_spinner);

		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

		articleView.setThumbnails(false);
		BelsatroUtil.color().setupSpinnerColor(purchaseSpinner, Color.WHITE);

		// The state list animator API exists only from Lollipop; clearing it removes the default
		// press animation on the button.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			purchaseButton.setStateListAnimator(null);
		}

		purchaseButton.setOnClickListener(this::buy);

		shopManager = BelsatroSettings.config().getShopManager();

		// With no shop manager nothing can load or be bought, so the error page is shown at once
		// and the loading phase never starts.
		if(shopManager == null){
			showShopError();
			return layout;
		}

		startLoadingPhase();
		updateContent();

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Returning to an already owned permanent item skips the shop page entirely.
		if(contentOwnedLocallyAndShouldNavigate()){
			useAfterPurchaseNavigation();
		}
	}

	private void buy(View view) {
		// For owned content the button acts as a shortcut to the content instead of starting a
		// second purchase.
		if(contentOwnedLocallyAndShouldNavigate()){
			useAfterPurchaseNavigation();
			return;
		}

		BelsatroBaseActivity activity = getBaseActivity();

		// Taps are ignored until the shop, its package and a base activity are all available.
		if(shopManager == null || shop == null || shopPackage == null || activity == null){
			return;
		}

		// The label is cleared to make room for the spinner; only onPurchaseError restores it.
		purchaseButton.setText("");
		purchaseButton.setEnabled(false);
		purchaseSpinner.setVisibility(View.VISIBLE);

		shopManager.buySingleItem(activity, shop, shopPackage);
	}

	private boolean contentOwnedLocallyAndShouldNavigate() {
		BelsatroShop shop = this.shop;

		if(shop == null){
			return false;
		}

		String type = shop.getShop_type();

		// Only shops of type "single_permanent_item" are checked for local ownership; any other
		// type returns false and the page stays.
		if(!"single_permanent_item".equals(type)){
			return false;
		}

		// A null result from the realm read counts as not owned, because Boolean.TRUE.equals
		// rejects null.
		boolean ownedLocally = Boolean.TRUE.equals(BelsatroRealmHelper.read(shop::ownsThisShopContentLocally).getData());
		return ownedLocally && isAutoNavigationEnabled();
	}

	/**
	 * Always returns true, so each check that uses it depends only on its other conditions.
	 */
	private boolean isAutoNavigationEnabled() {
		return true;
	}

	@Override
	protected void updateContent(BelsatroScreenActivity activity, Bundle bundle) {
		if(shopManager == null){
			return;
		}

		// -1 is negative, so loadShopData leaves the query's update interval unset.
		loadShopData(-1L);
	}

	private String getShopRedirect(){
		Bundle arguments = getArguments();

		if(arguments == null){
			return null;
		}

		return arguments.getString("shop_redirect", null);
	}

	/**
	 * A negative maximumCacheAge keeps the helper's default update interval, while 0 or more is
	 * applied as the interval. A missing or empty "intent_shop_key" only stops the refresh
	 * indicator and shows no error.
	 */
	private void loadShopData(long maximumCacheAge){
		Bundle arguments = getArguments();
		String shopKey = arguments != null ? arguments.getString("intent_shop_key", null) : null;

		if(TextUtils.isEmpty(shopKey)){
			swipeRefreshLayout.setRefreshing(false);
			return;
		}

		BelsatroSdkHelper<BelsatroShop> shopDataQuery = BelsatroSDK.shop().getShop(shopKey)
		   .onData(data -> {
			   // If the manager is gone when data arrives, only the refresh indicator is stopped
			   // and the fields are left as they were.
			   if(shopManager == null){
				   swipeRefreshLayout.setRefreshing(false);
				   return;
			   }

			   shop = data;
			   // Cleared first so a package from an earlier load cannot survive when the new shop
			   // has none.
			   shopPackage = null;

			   if(shop != null) {
				   articleView.update(shop.getArticle());
				   shopPackage = shop.findFirstPackage();


				   if(shopPackage == null || shopPackage.getPackage_key() == null){
					   // No shop package
					   showShopError();
					   return;
				   }

				   // The purchase listener is registered before packages load, so purchase results
				   // for this shop key reach this fragment.
				   shopManager.setShopPurchaseListener(shopKey, shopPurchaseListener);
				   shopManager.loadPackages(shop, shopPackageListingUpdateListener);
			   }
			   else {
				   showShopError();
			   }
		   })
		   .onError((errorCode, errorMessage) -> {
			   showShopError();
		   });

		if(maximumCacheAge >= 0){
			shopDataQuery.setUpdateInterval(maximumCacheAge);
		}

		shopDataQuery.load();
	}

	private void showShopError() {
		swipeRefreshLayout.setRefreshing(false);

		// The error page's refresh action runs updateContent again, and its texts are chosen with
		// code 404.
		ErrorFragment.FragmentError error = new ErrorFragment.FragmentError()
			.setRefreshAction(this::updateContent);

		setErrorTexts(error, 404);

		invokeError(error);
	}

	private void setPurchaseButtonText() {
		// Falls back to belsatro_get_votes unless the shop supplies a non-empty button template.
		// ShopFormatter then fills the chosen template from the shop and package.
		String buttonTemplate = BelsatroSettings.getString(R.string.belsatro_get_votes);

		if(this.shop != null && !TextUtils.isEmpty(this.shop.getOk_button_template())){
			buttonTemplate = this.shop.getOk_button_template();
		}

		String buttonText = new ShopFormatter(shop, shopPackage).format(buttonTemplate);
		purchaseButton.setText(buttonText);
	}

	private void onPackageFound(BelsatroShopPackage shopPackage){
		swipeRefreshLayout.setRefreshing(false);

		// Skips everything when the shop was cleared or the view was never inflated, so the
		// content phase is not entered.
		if(shop != null && layout != null) {
			this.shopPackage = shopPackage;

			setPurchaseButtonText();

			String priceStringTemplate = shop.getCurrency_template();
			String priceString = new ShopFormatter(shop, shopPackage).format(priceStringTemplate);
			priceText.setText(priceString);

			// The content phase starts only after both the button and price texts are set.
			startContentPhase();
		}
	}

	/**
	 * Without a package or its navigation data nothing happens, and the fragment stays on screen.
	 */
	private void useAfterPurchaseNavigation(){
		if(shopPackage == null) {
			return;
		}

		BelsatroNavigationData navigationData = shopPackage.getAfter_purchase_navigation();

		if(navigationData == null) {
			return;
		}

		// Copies the fragment's arguments so the new fragment receives the same extras plus the
		// URLs set below.
		Bundle bundle = new Bundle(getArguments());

		String shopRedirect = getShopRedirect();

		// A non-empty "shop_redirect" argument takes priority over the package's internal URL. For
		// example, when the redirect is empty, the package's internal URL is used.
		if(!TextUtils.isEmpty(shopRedirect)){
			bundle.putString("intent_internal_url", shopRedirect);
		}
		else {
			bundle.putString("intent_internal_url", navigationData.getInternal_url());
		}

		bundle.putString("intent_error_internal_url", navigationData.getError_internal_url());

		// The target is resolved from the bundle and receives the bundle as its arguments only
		// when non-null, but replaceSelf is called either way.
		Fragment navigationFragment = BelsatroNavigationData.getTargetFrame(getContext(), bundle);

		if(navigationFragment != null){
			navigationFragment.setArguments(bundle);
		}

		replaceSelf(navigationFragment);
	}
}
