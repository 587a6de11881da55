/*
 * Shows a subscription shop screen: it loads a shop by the key in its arguments, loads that shop's
 * packages, and works out the user's current subscription from the purchase history. It then puts
 * either a tier-picking or a manage-subscription child fragment into a placeholder.
 * subscriptionFragmentData is the state most methods share: updateShopData creates it,
 * checkSubscriptionStatus sets its active subscription, and onDestroyView clears it, so decisions
 * read it only after checkSubscriptionStatus has run. Buying goes through buy(), which reloads
 * purchases first so it can restore or skip instead of buying again. After-purchase navigation
 * runs at most once per instance and either closes the screen or replaces it.
 */
package com.belsatro.sdk.activity.purchase.subscription;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.BelsatroSdkHelper;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.ErrorFragment;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.purchase.AbstractBelsatroShopManagerFragment;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSubscriptionData;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.shop.RestoreSubscription;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BelsatroSubscriptionFragment extends AbstractBelsatroShopManagerFragment {
    /**
     * Callback the tier child fragment uses to ask for the purchase of a chosen package.
     */
    interface SubscriptionListener {
        void buySelectedSubscription(BelsatroShopPackage csp);
    }

    /**
     * Last known screen orientation, set in onCreateView and before a purchase, and compared in
     * onConfigurationChanged to decide whether to recreate the activity.
     */
    private int orientation;
    /**
     * Set to true only after the server has accepted a subscription update in
     * notifyServerOfInconsistency.
     */
    private boolean isInconsistencyChecked;

    /**
     * True from the hand-off to shopManager.buySubscription until a purchase callback clears it.
     * While true, rotation does not recreate the activity, and pause and resume switch between
     * content and loading.
     */
    private boolean inPurchaseFlow;
    private final OnBackListener onBackListener;
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    private Button navigateButton;
    private TextView manageSubscription;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BelsatroArticleView articleView;
    private TextView restorePurchase;
    private ViewGroup menuFragmentLayout;
    /**
     * Null until the first package load finishes and again after onDestroyView; most methods
     * return early or show content when it is null.
     */
    protected SubscriptionFragmentData subscriptionFragmentData;
    /**
     * One-shot guard so after-purchase navigation runs only once for this instance, even if
     * several paths ask for it.
     */
    private boolean isAfterPurchaseNavigationStarted;



    public BelsatroSubscriptionFragment() {
        orientation = Configuration.ORIENTATION_UNDEFINED;
        isInconsistencyChecked = false;
        // Handles back inside the child stack first: it pops one entry and refreshes the visible
        // child. When the child stack is empty it returns false, so the activity handles back
        // itself.
        onBackListener = () -> {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStackImmediate();
                updateFragment();
                return true;

            }
            return false;
        };
        // Pull-to-refresh passes 0, and loadShopData forwards it to the helper because it is not
        // negative; updateContent passes -1, which leaves the helper's interval untouched.
        onRefreshListener = () -> loadShopData(0L);

        isAfterPurchaseNavigationStarted = false;
    }

    /**
     * Reloads the user's purchases before buying and uses the reloaded active subscription to
     * choose one of three actions: restore an unlinked purchase, refresh state, or start a store
     * purchase. It does nothing if there is no shop data or no base activity.
     */
    private void buy(BelsatroShopPackage csp) {
        BelsatroBaseActivity baseActivity = getBaseActivity();
        if (subscriptionFragmentData != null && baseActivity != null) {
                d("buy: %s", csp.getPackage_key());
                BelsatroPurchaseData activeSubscription = subscriptionFragmentData.getActiveSubscription();
                BelsatroSubscriptionData currentSubscriptionData = null;
                if (activeSubscription != null) {
                    currentSubscriptionData = activeSubscription.getSubscriptionData();
                }
                // Captured before the reload so a later check can tell whether the reload itself
                // granted access, and show the "restored" toast only in that case.
                final boolean hadSubscriptionAccess = (currentSubscriptionData != null && currentSubscriptionData.hasAccess());

                // The update interval is seven days, which is 604,800,000 ms.
                BelsatroSDK.shop().getMyShopPurchases(subscriptionFragmentData.getShop().getShop_key())
                        .setUpdateInterval(TimeUnit.DAYS.toMillis(7))
                        .onLoadingStarted(this::startLoadingPhase)
                        .onData((List<BelsatroPurchaseData> list) -> {
                            // The reload may have changed the history, so the active subscription
                            // is worked out again before the checks below.
                            checkSubscriptionStatus();
                            BelsatroPurchaseData ap = subscriptionFragmentData.getActiveSubscription();
                            if (ap != null) {
                                BelsatroSubscriptionData sub = ap.getSubscriptionData();
                                // A "purchased" or "acknowledged" purchase with no Belsatro
                                // purchase key is known to the store but not linked on the server,
                                // so it is restored rather than bought again; if it is linked but
                                // grants no access, the subscription state is refreshed without
                                // auto navigation.
                                if ("purchased".equals(ap.getStatus()) || "acknowledged".equals(ap.getStatus())) {
                                    if (ap.getBelsatroPurchaseKey() == null) {
                                        restoreSubscription();
                                        return;
                                    } else if (!sub.hasAccess()) {
                                        updateSubscription(false);
                                        return;
                                    }
                                } else {
                                    // Access gained only through this reload counts as a restored
                                    // purchase rather than a new one.
                                    if (!hadSubscriptionAccess && sub.hasAccess()) {
                                        Toast.makeText(BelsatroSettings.getContext(), R.string.belsatro_purchase_restored, Toast.LENGTH_LONG).show();
                                    }

                                    // The user already has access to this exact package, so no
                                    // store purchase is started.
                                    if (sub.hasAccess() && ap.getPackageKey() != null && TextUtils.equals(ap.getPackageKey(), csp.getPackage_key())) {
                                        startContentPhase();
                                        return;
                                    }
                                }
                            }

                            // Reaching here means buying is needed: content is shown, the flow
                            // flag suppresses activity recreation, and the current orientation is
                            // stored for the later comparison.
                            startContentPhase();
                            inPurchaseFlow = true;
                            orientation = BelsatroSettings.getContext().getResources().getConfiguration().orientation;
                            shopManager.buySubscription(baseActivity, subscriptionFragmentData.getShop(), csp);

                        })
                        .onError((i, m) -> shopPurchaseListener.onPurchaseError(null, -5, ""))
                        .load();
            }
        }

    /**
     * Both callbacks clear inPurchaseFlow. On error the user sees a toast and the content again.
     * On success the active subscription is worked out again, and the code then tries
     * after-purchase navigation, which only runs if access now exists.
     */
    private final ShopPurchaseListener shopPurchaseListener = new ShopPurchaseListener() {
        @Override
        public void onPurchaseError(BelsatroPurchaseData data, int i, String s) {
            inPurchaseFlow = false;
            Toast.makeText(getContext(), BelsatroSettings.getString(R.string.belsatro_purchase_failed), Toast.LENGTH_LONG).show();
            startContentPhase();
        }

        @Override
        public void onPurchaseSuccess(BelsatroPurchaseData data) {
            inPurchaseFlow = false;
            Toast.makeText(BelsatroSettings.getContext(), BelsatroSettings.getString(R.string.belsatro_purchase_succeeded), Toast.LENGTH_LONG).show();

            checkSubscriptionStatus();
            useAfterPurchaseNavigation();
        }

    };

    /**
     * Returns the optional "shop_redirect" argument, or null when there are no arguments or no
     * such key.
     */
    private String getShopRedirect() {
        Bundle extras = getArguments();
        if (extras == null) {
            return null;
        } else {
            return extras.getString("shop_redirect", null);
        }
    }

    /**
     * Uses the navigation data of the active subscription's package. The "shop_redirect" argument
     * takes precedence over the navigation's internal URL in both branches. When closing, the
     * target is opened as content and then the screen finishes. Otherwise a copy of the arguments,
     * with the target and error URLs added, picks the replacement fragment.
     */
    private void internalAfterPurchaseNavigation() {
        d("internalAfterPurchaseNavigation()");
        BelsatroNavigationData afterPurchaseNavigation = getAfterPurchaseNavigation();
        if (afterPurchaseNavigation == null) {
            w("Unable to perform after purchase navigation[null]");
        } else {

            // Empties the child placeholder before leaving or replacing the screen.
            menuFragmentLayout.removeAllViews();
            if (afterPurchaseNavigation.isIs_close_current_screen()) {
                String shopRedirect = getShopRedirect();
                if (TextUtils.isEmpty(shopRedirect)) {
                    shopRedirect =  afterPurchaseNavigation.getInternal_url();
                }
                if (!TextUtils.isEmpty(shopRedirect)) {
                    OnBelsatroContentClick oncc = new OnBelsatroContentClick();
                    oncc.setInternalUrl(shopRedirect);
                    oncc.setErrorInternalUrl(afterPurchaseNavigation.getError_internal_url());
                    oncc.openContent();
                }
                d("after purchase navigation[close current screen] self: %s", shopRedirect);
                finish();
            } else {
                // Builds a new Bundle from the arguments, so the keys added below do not change
                // this fragment's own arguments.
                Bundle bundle = new Bundle(getArguments());
                String shopRedirect = getShopRedirect();
                if (TextUtils.isEmpty(shopRedirect)) {
                    shopRedirect =  afterPurchaseNavigation.getInternal_url();
                }
                if (!TextUtils.isEmpty(shopRedirect)) {
                    bundle.putString("intent_internal_url", shopRedirect);
                }
                d("after purchase navigation[replace self] self: %s", shopRedirect);
                bundle.putString("intent_error_internal_url", afterPurchaseNavigation.getError_internal_url());
                // getTargetFrame may return null; arguments are set only on a real fragment, and
                // replaceSelf gets whatever came back.
                Fragment fragment = BelsatroNavigationData.getTargetFrame(getContext(), bundle);
                if (fragment != null) {
                    fragment.setArguments(bundle);
                }
                replaceSelf(fragment);
            }
        }
    }


    /**
     * Returns true when there are no arguments or no loaded data. Otherwise it needs
     * "manage_subscription" to be false and the active subscription to grant access. For example,
     * opening with manage_subscription=true turns auto navigation off even for a user with access.
     */
    private boolean isAutoNavigationEnabled() {
        Bundle args = getArguments();
        if (args != null && subscriptionFragmentData != null) {
            BelsatroPurchaseData activeSubscription = subscriptionFragmentData.getActiveSubscription();
            BelsatroSubscriptionData subData = null;
            if (activeSubscription != null) {
                subData = activeSubscription.getSubscriptionData();
            }
            return !args.getBoolean("manage_subscription", false)
                    && subscriptionFragmentData != null
                    && subData != null
                    && subData.hasAccess();
        }

        return true;
    }
    private void checkRestorePurchaseStatus() {
    }
    private void setNavigationButtonVisibility(boolean visible) {
        navigateButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false, changing nothing, when the fragment is detached or a fragment of the same
     * class is already in the placeholder; callers wire listeners only when it returns true.
     */
    private boolean showFragment(BelsatroContentFragment fragment, Boolean smooth) {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        FragmentManager fm = getChildFragmentManager();
        int id = R.id.belsatro_subscription_fragment_menu_fragment_placeholder;
        Fragment oldFragment = fm.findFragmentById(id);
        // isInstance(null) is false, so the first fragment shown into an empty placeholder always
        // proceeds.
        if (fragment.getClass().isInstance(oldFragment)) {
            return false;
        }
        // With two or more child entries it pops back to before the first one, inclusive, which
        // empties the child back stack before the swap.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(0);
            int backStackId = entry.getId();
            getChildFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        menuFragmentLayout.removeAllViews();

        // A null smooth means animate only when a fragment is being replaced. With an empty
        // placeholder the first show is not animated.
        replaceFragment(id, fragment, smooth == null ? (oldFragment != null) : smooth);
        return true;
    }

    /**
     * Always shown without animation. Its purchase callback goes straight to buy(), skipping the
     * already-owned check that onBuySelectedSubscription does.
     */
    private void showManageSubscriptionFragment() {
        BelsatroManageSubscriptionFragment fragment = new BelsatroManageSubscriptionFragment();
        if (showFragment(fragment, false)) {
            fragment.setSubscriptionListener(csp -> buy(csp));
            fragment.setSubscriptionFragmentData(subscriptionFragmentData);
            setNavigationButtonVisibility(true);
        }
    }

    /**
     * The error's refresh action reloads the shop; the error texts are the 404 set.
     */
    private void showShopError() {
        ErrorFragment.FragmentError fe = new ErrorFragment.FragmentError().setRefreshAction(() -> updateContent());
        setErrorTexts(fe, 404);
        invokeError(fe);
    }

    /**
     * Passing null lets showFragment animate only when this replaces an existing child.
     */
    private void showTierSubscriptionFragment() {
        BelsatroTierSubscriptionFragment fragment = new BelsatroTierSubscriptionFragment();
        if (showFragment(fragment, null)) {
            fragment.setSubscriptionListener(onBuySelectedSubscription);
            fragment.setSubscriptionFragmentData(subscriptionFragmentData);
            setNavigationButtonVisibility(false);
        }
    }

    /**
     * Pushes the current data into whichever child is visible. The navigate button is shown for
     * the manage view and hidden for the tier view. With no child, or another child type, nothing
     * changes.
     */
    private void updateFragment() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.belsatro_subscription_fragment_menu_fragment_placeholder);
        if (fragment instanceof BelsatroManageSubscriptionFragment) {
            ((BelsatroManageSubscriptionFragment) fragment).setSubscriptionFragmentData(subscriptionFragmentData);
            setNavigationButtonVisibility(true);
        } else if (fragment instanceof BelsatroTierSubscriptionFragment) {
            ((BelsatroTierSubscriptionFragment) fragment).setSubscriptionFragmentData(subscriptionFragmentData);
            setNavigationButtonVisibility(false);
        }
    }

    /**
     * Runs for both shop load success and shop load error (null shop). It stops the refresh
     * spinner, then either shows the error or loads packages and picks a child view from the
     * active subscription.
     */
    private void updateShopData(final BelsatroShop shop) {
        swipeRefreshLayout.setRefreshing(false);
        if (shop != null && shopManager != null) {
            articleView.update(shop.getArticle());
            shopManager.loadPackages(shop, (list) -> {

                // The package callback may arrive after the fragment has been detached, and then
                // it does nothing.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The first load creates the shared data and registers the show callbacks; later
                // loads only replace the package list, so the data object and its callbacks are
                // kept.
                if (subscriptionFragmentData == null) {
                    subscriptionFragmentData = new SubscriptionFragmentData(shop, list);
                    subscriptionFragmentData.setOnShowManageSubscriptionFragment(this::showManageSubscriptionFragment);
                    subscriptionFragmentData.setOnShowTierSubscriptionFragment(this::showTierSubscriptionFragment);
                } else {
                    subscriptionFragmentData.updateShopPackages(list);
                }
                checkSubscriptionStatus();
                BelsatroPurchaseData activeSubscription = null;
                if (subscriptionFragmentData != null) {
                    activeSubscription = subscriptionFragmentData.getActiveSubscription();
                }
                // With no active subscription, content is shown without putting a child fragment
                // in here.
                if (activeSubscription == null) {
                    startContentPhase();
                } else {
                    // An active subscription with an empty package list is treated as a shop
                    // error.
                    if (list.isEmpty()) {
                        showShopError();
                        startContentPhase();
                    } else {
                        BelsatroSubscriptionData subData = activeSubscription.getSubscriptionData();
                        if (subData != null && subData.hasAccess()) {
                            // With access, the manage view is shown and updateSubscription(true)
                            // may then start auto navigation.
                            showManageSubscriptionFragment();
                            updateSubscription(true);
                        } else {
                            showTierSubscriptionFragment();
                            startContentPhase();
                        }

                    }
                }
            });
        } else {
            showShopError();
        }
    }
    /**
     * If the chosen package is the one the active subscription already grants access to, the code
     * navigates instead of buying; any other package goes to buy().
     */
    private final SubscriptionListener onBuySelectedSubscription = csp -> {
        BelsatroPurchaseData activeSubscription = null;
        if (subscriptionFragmentData != null) {
            activeSubscription = subscriptionFragmentData.getActiveSubscription();
        }
        if (activeSubscription != null && activeSubscription.getSubscriptionData() != null
                && activeSubscription.getSubscriptionData().isHas_sub_access()
                &&  activeSubscription.getPackageKey().equals(csp.getPackage_key())) {
            useAfterPurchaseNavigation();
        } else {
            buy(csp);
        }
    };
    /**
     * Shows content and returns when there is no data, no active subscription, or no shop package
     * matching the active package key. The loop has no break, so the last match wins. Otherwise
     * the status is worked out again, and the code auto-navigates only if asked to and
     * isAutoNavigationEnabled agrees.
     */
    private void updateSubscription(boolean autoNavigation) {

        if (subscriptionFragmentData == null) {
            startContentPhase();
            return;
        }
        BelsatroPurchaseData activeSubscription = subscriptionFragmentData.getActiveSubscription();
        BelsatroShop shop = subscriptionFragmentData.getShop();
        if (activeSubscription == null) {
            startContentPhase();
            return;
        }

        BelsatroShopPackage selectedPackage = null;
        for (BelsatroShopPackage csp : shop.getPackages()) {
            if (csp.getPackage_key().equals(activeSubscription.getPackageKey())) {
                selectedPackage = csp;
            }
        }

        if (selectedPackage == null) {
            startContentPhase();
            return;
        }

        checkSubscriptionStatus();

        if (autoNavigation && isAutoNavigationEnabled()) {
            useAfterPurchaseNavigation();
        } else {
            startContentPhase();
        }
    }

    /**
     * With an empty shop key it only stops the refresh spinner and loads nothing. A negative
     * interval keeps the helper's default. A load error calls updateShopData(null), which shows
     * the shop error.
     */
    private void loadShopData(long updateInterval) {
        String shopKey = getShopKey();
        if (TextUtils.isEmpty(shopKey)) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            BelsatroSdkHelper<BelsatroShop> sdkHelper = BelsatroSDK.shop().getShop(shopKey)
                    .onData(this::updateShopData)
                    .onError((i, s) -> updateShopData(null));


            if (updateInterval >= 0) {
                sdkHelper.setUpdateInterval(updateInterval);
            }
            sdkHelper.load();
        }
    }
    /**
     * Sends the active package key, the purchase token and the app key to the server. Only the
     * success path is handled: it sets the checked flag and reloads the content.
     */
    private void notifyServerOfInconsistency(BelsatroPurchaseData ap) {
        if (subscriptionFragmentData == null || ap == null) {
            return;
        }
        w("Subscription inconsistency detected");
        BelsatroSDK.shop()
                .updateMyShopSubscription(subscriptionFragmentData.getShop().getShop_key(),
                        ap.getPackageKey(), ap.getPurchaseToken(), BelsatroSDK.getAppKey())
                .onData((m) -> {
                    isInconsistencyChecked = true;
                    updateContent();

                })
                .load();
    }

    /**
     * Disables the restore button and shows loading while the request runs; both outcomes enable
     * the button again and show content.
     */
    private void restoreSubscription() {
        if (subscriptionFragmentData == null) {
            startContentPhase();
            return;
        }
        BelsatroPurchaseData activeSubscription = subscriptionFragmentData.getActiveSubscription();
        if (activeSubscription == null) {
            startContentPhase();
            return;
        }
        restorePurchase.setEnabled(false);
        startLoadingPhase();
        // Looks up the package by key first and takes the first match. If none matches, it tries
        // the Play ID against getShopPackages. If both fail, the request is sent with a null
        // package key.
        BelsatroShopPackage selectedPackage = null;
        for (BelsatroShopPackage csp : subscriptionFragmentData.getShop().getPackages()) {
            if (csp.getPackage_key().equals(activeSubscription.getPackageKey())) {
                selectedPackage = csp;
                break;
            }
        }
        String playId = activeSubscription.getPlayID();
        if (selectedPackage == null && !TextUtils.isEmpty(playId)) {
            for (BelsatroShopPackage csp : subscriptionFragmentData.getShopPackages()) {
                if (playId != null && playId.equals(csp.getPlay_id())) {
                    selectedPackage = csp;
                    break;
                }
            }
        }

        final BelsatroShopPackage finalSelectedPackage = selectedPackage;
        new RestoreSubscription(activeSubscription.getPurchaseToken(),
                getShopKey(),
                selectedPackage == null ? null : selectedPackage.getPackage_key())
                .setOnSuccessListener(() -> {
                    checkSubscriptionStatus();
                    restorePurchase.setEnabled(true);
                    startContentPhase();
                })
                .setOnErrorListener(errorCode -> {
                    // A 404 for a known package means there is nothing to restore, so a normal
                    // purchase is started. The button and content are restored straight
                    // afterwards, and buy's reload shows loading again when it starts.
                    if (finalSelectedPackage != null && errorCode == 404) {

                        buy(finalSelectedPackage);
                    }
                    restorePurchase.setEnabled(true);
                    startContentPhase();
                })
                .runRequest();
    }
    /**
     * Scans the shop's purchase history and keeps the last entry that grants access; that entry,
     * or null, becomes the active subscription. It then updates the manage link and text and
     * refreshes the visible child. Callers depend on it to be up to date before they read
     * getActiveSubscription.
     */
    protected void checkSubscriptionStatus() {
        if (subscriptionFragmentData == null) {
            return;
        }
        BelsatroShop shop = subscriptionFragmentData.getShop();
        List<BelsatroPurchaseData> shopPurchaseHistory = shopManager.getShopPurchaseHistory(shop);
        BelsatroPurchaseData myCurrentSubscriptionPurchaseData = null;
        if (shopPurchaseHistory != null) {
            for (BelsatroPurchaseData historyData : shopPurchaseHistory)  {
                BelsatroSubscriptionData subData = historyData.getSubscriptionData();
                if (subData != null && subData.hasAccess()) {
                    myCurrentSubscriptionPurchaseData = historyData;
                }
            }
        }
        BelsatroSubscriptionData subData = null;
        BelsatroPurchaseData ap = myCurrentSubscriptionPurchaseData;
        if (ap != null) {
            subData = ap.getSubscriptionData();
        }

        subscriptionFragmentData.setActiveSubscription(ap);
        checkRestorePurchaseStatus();
        String packageName = BelsatroSettings.getContext().getApplicationContext().getPackageName();
        // For a Play purchase the link is built from a format string with the Play ID and this
        // app's package name; otherwise the general subscriptions link is used.
        manageSubscription.setOnClickListener(new OnBelsatroContentClick()
                .setTarget("web")
                .setWebUrl(ap != null && "google_play".equals(ap.getPaymentPlatform())
                        ? BelsatroSettings.getString(R.string.google_play_manage_single_subscription, ap.getPlayID(),
                        packageName)
                        : BelsatroSettings.getString(R.string.google_play_manage_subscriptions))
                .setOpenInBrowser(true));
        // A subscription in its grace period shows the payment-problem text in red; any other
        // state, including none, shows the normal manage text in black.
        if (subData != null && subData.inGracePeriod()) {
            manageSubscription.setTextColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_red));
            manageSubscription.setText(R.string.belsatro_problem_with_your_payment);
        } else {
            manageSubscription.setTextColor(BelsatroSettings.getContext().getResources().getColor(R.color.belsatro_black));
            manageSubscription.setText(R.string.belsatro_manage_subcriptions);
        }
        updateFragment();
    }


    /**
     * Reads the shop named by the active subscription's shop key and returns the navigation data
     * of the package matching its package key. The loop keeps the last match, and the result is
     * null when there is no subscription, no shop or no match.
     */
    protected BelsatroNavigationData getAfterPurchaseNavigation() {
        BelsatroNavigationData navigationData = null;
        if (subscriptionFragmentData != null && subscriptionFragmentData.getActiveSubscription() != null) {
            BelsatroPurchaseData subsPurchase = subscriptionFragmentData.getActiveSubscription();
            String packageKey = subsPurchase.getPackageKey();
            BelsatroShop shop = BelsatroSDK.shop().getShop(subsPurchase.getShopKey()).getData();
            if (shop != null && shop.getPackages() != null) {
                for (BelsatroShopPackage csp : shop.getPackages()) {
                    if (packageKey.equals(csp.getPackage_key())) {
                        navigationData = csp.getAfter_purchase_navigation();
                    }
                }
            }
        }
        return navigationData;
    }

    /**
     * Returns the "intent_shop_key" argument, or null.
     */
    protected String getShopKey() {
        Bundle extras = getArguments();
        if (extras == null) {
            return null;
        } else {
            return extras.getString("intent_shop_key", null);
        }
    }

    /**
     * Returns false when any link is missing: data, active subscription or its subscription data.
     */
    protected boolean hasSubscriptionAccess() {
        if (subscriptionFragmentData == null) {
            return false;
        }
        BelsatroPurchaseData activeSubscription = subscriptionFragmentData.getActiveSubscription();
        if (activeSubscription == null) {
            return false;
        }
        BelsatroSubscriptionData subData = activeSubscription.getSubscriptionData();
        if (subData == null) {
            return false;
        }
        return subData.hasAccess();
    }


    /**
     * Recreates the activity when the orientation differs from the stored one, unless a store
     * purchase is in progress, so rotating during the store flow does not rebuild the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Activity ac = getActivity();
        if (!inPurchaseFlow && ac != null &&  newConfig.orientation != orientation) {
            ac.recreate();
            orientation = newConfig.orientation;
        }
    }


    /**
     * Binds the views and sets a default manage link until checkSubscriptionStatus replaces it.
     * Without a shop manager the shop error is shown and nothing loads; otherwise loading starts
     * with the shop request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orientation = BelsatroSettings.getContext().getResources().getConfiguration().orientation;
        View rootView = inflater.inflate(R.layout.belsatro_subscription_fragment, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.belsatro_subscription_fragment_swipe_refresh);
        articleView = rootView.findViewById(R.id.belsatro_subscription_fragment_article_view);
        menuFragmentLayout = rootView.findViewById(R.id.belsatro_subscription_fragment_menu_fragment_placeholder);
        restorePurchase = rootView.findViewById(R.id.belsatro_subscription_fragment_restore_purchase_button);
        manageSubscription = rootView.findViewById(R.id.belsatro_subscription_fragment_manage_subscriptions_buton) ;
        navigateButton = rootView.findViewById(R.id.belsatro_subscription_fragment_navigate_button);

        manageSubscription.setOnClickListener(new OnBelsatroContentClick()
                .setTarget("web")
                .setWebUrl(BelsatroSettings.getString(R.string.google_play_manage_subscriptions))
                .setOpenInBrowser(true));
        articleView.setThumbnails(false);
        navigateButton.setOnClickListener(view -> useAfterPurchaseNavigation());
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        BelsatroBaseActivity activity = getBaseActivity();
        if (activity != null) {
            // Removing before adding keeps exactly one registration when the view is created more
            // than once.
            activity.removeOnBackListener(onBackListener);
            activity.addOnBackListener(onBackListener);
        }
        shopManager = BelsatroSettings.config().getShopManager();
        if (shopManager == null) {
            showShopError();
        } else {
            startLoadingPhase();
            updateContent();
        }
        return rootView;
    }

    /**
     * Unregisters the back handler and drops the shared data, so a recreated view builds it again
     * from a fresh load.
     */
    @Override
    public void onDestroyView() {

        BelsatroBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.removeOnBackListener(onBackListener);
        }
        if (subscriptionFragmentData != null) {
            subscriptionFragmentData = null;
        }
        super.onDestroyView();
    }

    /**
     * Leaving for the store flow pauses this fragment; content is shown so the screen is not stuck
     * on a loader.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (inPurchaseFlow) {
            startContentPhase();
        }
    }
    /**
     * Coming back while the flow flag is still set shows loading until a purchase callback clears
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (inPurchaseFlow) {
            startLoadingPhase();
        }
    }

    /**
     * Passes -1 so the shop helper keeps its own update interval.
     */
    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle args) {
        loadShopData(-1L);
    }
    /**
     * Needs access and runs at most once. The guard is set before navigating and is never cleared
     * in the code here, so later calls, such as from the navigate button, do nothing.
     */
    protected void useAfterPurchaseNavigation() {
        if (!isAfterPurchaseNavigationStarted && hasSubscriptionAccess()) {
            isAfterPurchaseNavigationStarted = true;
            d("useAfterPurchaseNavigation");
            internalAfterPurchaseNavigation();
        }
    }
}
