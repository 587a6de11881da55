/*
 * Lists the shop's subscription packages in a vertical RecyclerView and provides static helpers
 * that turn micro-unit prices into per-30-day prices. onCreateView builds the adapter and hands it
 * the shop manager. The two setters store data and refresh the list, and updateContent rebuilds
 * the adapter from the stored SubscriptionFragmentData. The static helpers need no fragment
 * instance: getMonthlyPriceString and getMostExpensiveMonthlyPrice both build on getMonthlyPrice.
 */
package com.belsatro.sdk.activity.purchase.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.purchase.AbstractBelsatroShopManagerFragment;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopSubscriptionData;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment listing the subscription tier packages.
 */
public class BelsatroTierSubscriptionFragment extends AbstractBelsatroShopManagerFragment {

    /**
     * Store prices are in micros, so 1,000,000 micros make one currency unit; for example 5990000
     * becomes 5.99.
     */
    private static final float MICRO_CONVERSION = 1000000f;

    private RecyclerView recyclerView;
    private BelsatroSubscriptionAdapter adapter;

    private SubscriptionFragmentData subscriptionFragmentData;
    private BelsatroSubscriptionFragment.SubscriptionListener subscriptionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_tier_subscription_layout, container, false);
        recyclerView = layout.findViewById(R.id.belsatro_tier_subscription_layout_recycler_view);
        adapter = new BelsatroSubscriptionAdapter();
        adapter.setShopManager(shopManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Runs after the adapter exists, so any data set before the view was created is shown at
        // once.
        updateContent();
        return layout;
    }

    /**
     * Each setter stores its value and calls updateContent. Before onCreateView the layout check
     * turns that call into a no-op, and onCreateView fills the list later.
     */
    public void setSubscriptionFragmentData(SubscriptionFragmentData subscriptionFragmentData) {
        this.subscriptionFragmentData = subscriptionFragmentData;
        updateContent();
    }

    public void setSubscriptionListener(BelsatroSubscriptionFragment.SubscriptionListener subscriptionListener) {
        this.subscriptionListener = subscriptionListener;
        updateContent();
    }

    @Override
    protected void updateContent(@NonNull final BelsatroScreenActivity activity, @Nullable Bundle bundle) {
        // The layout is null until onCreateView runs, and the adapter is created there too, so
        // this guard also keeps adapter from being used while null.
        if (layout == null) {
            return;
        }
        // The list is rebuilt from scratch on each call, so repeated updates never duplicate rows.
        adapter.clear();
        adapter.setSubscriptionFragmentData(subscriptionFragmentData);
        adapter.setSubscriptionListener(subscriptionListener);
        // With no fragment data the adapter is left empty, but it still gets the null data and the
        // listener.
        if (subscriptionFragmentData != null) {
            List<BelsatroShopPackage> shopPackages = subscriptionFragmentData.getShopPackages();
            for (int i = 0; i < shopPackages.size(); i++) {
                BelsatroShopPackage shopPackage = shopPackages.get(i);
                if (shopPackage == null) { // Not valid pack
                    continue;
                }
                String packageId = shopPackage.getPackage_key();
                // Each row's id is the hash of the package key, so the same package keeps the same
                // id across rebuilds.
                adapter.add(packageId.hashCode(), shopPackage);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Get package's price per 30 days, converted from micros.
     *
     * @param shopSubscriptionData ShopSubscriptionData
     * @return Monthly price of the package.
     */
    public static float getMonthlyPrice(@NonNull ShopSubscriptionData shopSubscriptionData) {
        // The period is compared with 30 days in milliseconds, and new Date(x).getTime() simply
        // returns x. For example, 90 days gives a multiplier of 3, so a price of 5990000 micros
        // becomes 5990000 / 3 / 1000000 ≈ 2.00. A period of zero makes the multiplier 0, and the
        // float division then yields infinity, or NaN for a zero price, instead of throwing.
        long period = shopSubscriptionData.getSubscriptionPeriod();
        float multiplier = ((float) period / new Date(TimeUnit.DAYS.toMillis(30)).getTime());
        return shopSubscriptionData.getPriceMicros() / multiplier / MICRO_CONVERSION;
    }

    /**
     * Get package's priceString text with the full price replaced by the monthly price formatted to two decimals.
     *
     * @param shopSubscriptionData ShopSubscriptionData
     * @return priceString text
     */
    public static String getMonthlyPriceString(@NonNull ShopSubscriptionData shopSubscriptionData) {
        // Searches priceString for the full price written as a float string, for example "5.99"
        // from 5990000 micros, and replaces it with the monthly price at two decimals. The first
        // argument to replaceAll is treated as a regular expression.
        float price = getMonthlyPrice(shopSubscriptionData);
        return shopSubscriptionData.getPriceString().replaceAll(String.valueOf(shopSubscriptionData.getPriceMicros() / MICRO_CONVERSION), String.format("%.02f", price));
    }

    /**
     * Returns most expensive monthly price.
     *
     * @param shop  BelsatroShop
     * @param csmi  BelsatroShopManagerInterface
     * @return Highest monthly price among the shop's packages, or 0 if none.
     */
    public static float getMostExpensiveMonthlyPrice(BelsatroShop shop, BelsatroShopManagerInterface csmi) {
        // Starts at 0, so the result is 0 when shop is null, when no package has subscription
        // data, or when no monthly price is above 0.
        float maxPrice = 0;
        for(int i = 0; shop != null && i < shop.getPackages().size(); i++) {
            BelsatroShopPackage pkg = shop.getPackages().get(i);
            // Null packages and packages whose data the manager cannot supply are skipped, not
            // counted as zero.
            if(pkg == null) continue;
            ShopSubscriptionData data = csmi.getShopSubscriptionData(pkg);
            if (data == null) continue;
            float monthlyPrice = getMonthlyPrice(data);
            if (monthlyPrice > maxPrice) {
                maxPrice = monthlyPrice;
            }
        }
        return maxPrice;
    }

}
