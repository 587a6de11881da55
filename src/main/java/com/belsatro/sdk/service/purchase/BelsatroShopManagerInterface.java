/*
 * Declares the shop contract callers use to start and end the billing connection, load a shop's
 * packages, buy single items, subscriptions or contest votes, read purchase history and recheck a
 * pending purchase. Results arrive through the listener interfaces passed into each call rather
 * than as return values, except for purchase history and subscription data. The nested
 * SubscriptionState gathers one subscription's package, its stored purchase record, a Play id, a
 * token and acknowledged, auto-renewing and account-active flags. From these it derives the token,
 * the subscription data and whether access is granted.
 */
package com.belsatro.sdk.service.purchase;

import android.content.Context;
import android.text.TextUtils;

import app.base.BaseActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;

import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public interface BelsatroShopManagerInterface {

    /**
     * Mutable holder whose fields stay null or false until a setter runs, which is why the getters
     * below check for a missing purchase before using it.
     */
    class SubscriptionState {

        private static final String TAG = "SubscriptionState";

        private BelsatroShopPackage shopPackage;
        private BelsatroPurchaseData activeBelsatroPurchase;
        private boolean isAutoRenewing = false;
        private boolean isAcknowledged = false;
        /**
         * Unlike the other fields this one is package-private, so classes in this package can set
         * it directly as well as through setActiveOnGoogleAccount.
         */
        boolean activeOnGoogleAccount;
        private String play_id;
        private String purchaseToken;

        public SubscriptionState() {

        }

        public BelsatroPurchaseData getActiveBelsatroPurchase() {
            return activeBelsatroPurchase;
        }

        public String getPlay_id() {
            return play_id;
        }

        /**
         * An explicitly set token takes precedence, and TextUtils.isEmpty treats both null and an
         * empty string as unset. Only then does it fall back to the active purchase's own token,
         * returning null when neither exists.
         */
        public String getPurchaseToken() {

            if (!TextUtils.isEmpty(purchaseToken)) {
                return purchaseToken;
            }

            if (activeBelsatroPurchase == null) {
                return null;
            }
            return activeBelsatroPurchase.getPurchaseToken();
        }

        public BelsatroShopPackage getShopPackage() {
            return shopPackage;
        }

        /**
         * Returns null when no active purchase has been set, which makes hasAccess answer false
         * before any date is looked at.
         */
        public PurchaseSubscriptionData getSubscriptionData() {

            if (activeBelsatroPurchase != null) {
                return activeBelsatroPurchase.getSubscriptionData();
            }
            return null;
        }

        public void debug() {

        }

        // Access requires subscription data with sub access and an expiry datetime still in the future.
        public boolean hasAccess() {
            PurchaseSubscriptionData belsatroSubscriptionData = getSubscriptionData();
            if (belsatroSubscriptionData == null) {
                return false;
            }
            // Even with an unexpired date, the purchase data's own access flag can still deny
            // access.
            if (!belsatroSubscriptionData.hasAccess()) {
                return false;
            }
            // Date.before is strict, so at the exact millisecond of expiration access is already
            // false, while an expiry one second ahead still grants it.
            if (!new Date().before(belsatroSubscriptionData.getExpiration())) {
                return false;
            }
            return true;
        }

        public boolean isAcknowledged() {
            return this.isAcknowledged;
        }

        public boolean isActiveOnGoogleAccount() {
            return activeOnGoogleAccount;
        }

        public boolean isAutoRenewing() {
            return this.isAutoRenewing;
        }

        public void setAcknowledged(boolean acknowledged) {
            this.isAcknowledged = acknowledged;
        }

        public void setActiveBelsatroPurchase(BelsatroPurchaseData activeBelsatroPurchase) {
            this.activeBelsatroPurchase = activeBelsatroPurchase;
        }

        /**
         * Only some setters return this for chaining; setAcknowledged, setAutoRenewing and
         * setActiveBelsatroPurchase return void.
         */
        public SubscriptionState setActiveOnGoogleAccount(boolean activeOnGoogleAccount) {
            this.activeOnGoogleAccount = activeOnGoogleAccount;
            return this;
        }

        public void setAutoRenewing(boolean autoRenewing) {
            isAutoRenewing = autoRenewing;
        }

        public SubscriptionState setPlay_id(String play_id) {
            this.play_id = play_id;
            return this;
        }

        public SubscriptionState setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public SubscriptionState setShopPackage(BelsatroShopPackage shopPackage) {
            this.shopPackage = shopPackage;
            return this;
        }
    }


    /**
     * Each buy call takes the activity hosting the flow plus the shop and the chosen package, and
     * buyVotes also takes a contest and a participant.
     */
    void buySingleItem(BaseActivity baseActivity, BelsatroShopData belsatroShop, BelsatroShopPackage belsatroShopPackage);

    void buySubscription(BaseActivity baseActivity, BelsatroShopData belsatroShop, BelsatroShopPackage belsatroShopPackage);

    void addBillingClientListener(ShopManagerStatusListener listener);

    void checkPendingPurchase(BelsatroPurchaseData belsatroPurchaseData, ShopPurchaseListener shopPurchaseActivity);

    void endConnection(ShopManagerStatusListener shopManagerStatusListener);

    void buyVotes(BaseActivity baseActivity, BelsatroContestData contestData, BelsatroParticipantData participant, BelsatroShopData belsatroShop, BelsatroShopPackage belsatroShopPackage);

    /**
     * Unlike loadPackages, which reports through a listener, history is returned directly as a
     * list.
     */
    List<BelsatroPurchaseData> getShopPurchaseHistory(BelsatroShopData shop);

    void loadPackages(BelsatroShopData shop, ShopPackageListingUpdateListener shopPackagePurchaseSuccessListener);

    void setShopPurchaseListener(String s, ShopPurchaseListener shopPurchaseListener);

    ShopSubscriptionData getShopSubscriptionData(BelsatroShopPackage belsatroShopPackage);

    /**
     * Takes a Context and reports readiness as a boolean through ShopManagerStatusListener, the
     * same listener type endConnection reports through.
     */
    void startConnection(Context context, ShopManagerStatusListener listener);
}
