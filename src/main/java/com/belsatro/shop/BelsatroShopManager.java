package com.belsatro.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.base.BaseActivity;
import app.net.OkWebRequest;
import app.net.TextParser;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;
import com.belsatro.sdk.service.purchase.ShopManagerStatusListener;
import com.belsatro.sdk.service.purchase.ShopPackageListingUpdateListener;
import com.belsatro.sdk.service.purchase.ShopPurchaseListener;
import com.belsatro.sdk.service.purchase.ShopSubscriptionData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.stream.JsonReader;

import data.loader.CacheFactory;
import io.realm.Realm;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop module BaseApplication looks up by reflection. Purchases go through the store
 * (PlayBilling): a package is bought only when the store account owns its product; otherwise the
 * shop's purchase listener gets an error. An owned purchase is confirmed with the server, which
 * grants the votes or item and answers with the purchase record; that record is stored and handed
 * to the listener.
 */
public class BelsatroShopManager implements BelsatroShopManagerInterface {
    /** Billing response code of the store for an item the account does not own. */
    public static final int ITEM_NOT_OWNED = 8;

    /**
     * Each listener is held once; addBillingClientListener checks for it first.
     */
    private final List<ShopManagerStatusListener> statusListeners = new ArrayList<>();
    /**
     * One purchase listener per shop key. Setting another listener for the same shop replaces the
     * first.
     */
    private final Map<String, ShopPurchaseListener> purchaseListeners = new HashMap<>();
    /**
     * Request results are posted here so that listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Connects to the store, then loads the user's purchases of the app's master shop from the server. */
    @Override
    public void startConnection(Context context, ShopManagerStatusListener listener) {
        // Registered before the lookup, so the listener is kept even when there is no master shop.
        addBillingClientListener(listener);
        // Null when no app data is stored or the app has no master shop.
        String shopKey = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction<String>) realm -> {
            BelsatroAppData appData = BelsatroAppData.getAppData(realm, CacheFactory.getDefaultKey());
            return appData != null ? appData.getMasterShop() : null;
        }).getData();
        if (shopKey == null) {
            // With no master shop, ready is reported at once without a server call.
            listener.onShopManagerStatusUpdate(true);
            return;
        }
        // No purchase listener and no body: a GET whose answer is stored and handed to no one.
        ShopRequest request = new ShopRequest(null, BelsatroSdk.getStringRes(R.string.api_get_my_shop_purchases, shopKey), null);
        // Ready is reported as true whatever the request's result.
        request.resultListener = success -> mainHandler.post(() -> listener.onShopManagerStatusUpdate(true));
        request.execute();
    }

    @Override
    public void addBillingClientListener(ShopManagerStatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void endConnection(ShopManagerStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void setShopPurchaseListener(String shopKey, ShopPurchaseListener listener) {
        purchaseListeners.put(shopKey, listener);
    }

    @Override
    public void buySingleItem(BaseActivity activity, BelsatroShopData shop, BelsatroShopPackage shopPackage) {
        // Single items and votes both use the buy-and-consume path; subscriptions use their own
        // path.
        buy(shop, shopPackage, null, R.string.api_post_buy_and_consume);
    }

    @Override
    public void buySubscription(BaseActivity activity, BelsatroShopData shop, BelsatroShopPackage shopPackage) {
        buy(shop, shopPackage, null, R.string.api_post_buy_subscription);
    }

    @Override
    public void buyVotes(BaseActivity activity, BelsatroContestData contestData, BelsatroParticipantData participant,
                         BelsatroShopData shop, BelsatroShopPackage shopPackage) {
        // Without a participant, no participant_key is posted.
        buy(shop, shopPackage, participant != null ? participant.getKey() : null, R.string.api_post_buy_and_consume);
    }

    private void buy(BelsatroShopData shop, BelsatroShopPackage shopPackage, String participantKey, int pathRes) {
        ShopPurchaseListener listener = purchaseListeners.get(shop.getKey());
        // With no listener for this shop, nothing is bought and no one is told.
        if (listener == null) {
            return;
        }
        // The store gives the token by product id; null means the account does not own the
        // product.
        String token = PlayBilling.getPurchaseToken(shopPackage.getPlayId());
        if (token == null) {
            // No purchase record exists yet, so purchaseData is null.
            listener.onPurchaseError(null, ITEM_NOT_OWNED, "Not purchased: " + shopPackage.getPlayId());
            return;
        }
        confirm(shop.getKey(), shopPackage.getKey(), token, participantKey, pathRes, listener);
    }

    private void confirm(String shopKey, String packageKey, String token, String participantKey, int pathRes,
                         ShopPurchaseListener listener) {
        JSONObject post = new JSONObject();
        try {
            // putOpt skips a null participant key, so single items and subscriptions post none.
            post.put("shop_key", shopKey).put("package_key", packageKey).put("purchase_token", token)
                    .put("app_key", CacheFactory.getDefaultKey()).putOpt("participant_key", participantKey);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number. Neither can occur here, so
            // the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // The path template is filled with the shop key and the package key.
        new ShopRequest(listener, BelsatroSdk.getStringRes(pathRes, shopKey, packageKey), post).execute();
    }

    @Override
    public void checkPendingPurchase(BelsatroPurchaseData purchaseData, ShopPurchaseListener listener) {
        // A pending purchase is confirmed again only while the store still holds its token. It
        // goes through buy-and-consume with no participant.
        if (PlayBilling.hasPurchaseToken(purchaseData.getPurchaseToken())) {
            confirm(purchaseData.getShopKey(), purchaseData.getPackageKey(), purchaseData.getPurchaseToken(), null,
                    R.string.api_post_buy_and_consume, listener);
        } else {
            // This error names the order id, where buy() names the product id.
            listener.onPurchaseError(purchaseData, ITEM_NOT_OWNED, "Not purchased: " + purchaseData.getOrderID());
        }
    }

    @Override
    public List<BelsatroPurchaseData> getShopPurchaseHistory(BelsatroShopData shop) {
        // The store account owns no purchases of its own, so there is no history to report.
        return new ArrayList<>();
    }

    @Override
    public void loadPackages(BelsatroShopData shop, ShopPackageListingUpdateListener listener) {
        List<BelsatroShopPackage> listed = new ArrayList<>();
        if (shop.getPackages() != null) {
            // Copied, so the listener gets a plain list instead of the shop's RealmList.
            listed.addAll(shop.getPackages());
        }
        listener.onShopPackagesListed(listed);
    }

    @Override
    public ShopSubscriptionData getShopSubscriptionData(BelsatroShopPackage shopPackage) {
        // The store lists no subscription products, so no price or period is known.
        return null;
    }

    /**
     * A shop call to the server: a POST confirms a purchase (the answer is its purchase record), a
     * GET lists the user's purchases; what comes back is stored.
     */
    private final class ShopRequest extends BelsatroWebRequest<JsonReader, Object> {
        private final ShopPurchaseListener listener;
        private final String path;
        private final JSONObject post;

        ShopRequest(ShopPurchaseListener listener, String path, JSONObject post) {
            super("Shop[" + path + "]", new TextParser(), new TextParser());
            this.listener = listener;
            this.path = path;
            this.post = post;
            // Purchases belong to a user, so the request carries the user's authorization.
            sendAuthorization = true;
        }

        @Override
        public void addHeaders(Request.Builder builder) {
            builder.url(BelsatroUtil.api().makeApiUrl(path));
            if (post != null) {
                // Without a body the builder keeps OkHttp's default method, GET.
                builder.method("POST", RequestBody.create(post.toString(), OkWebRequest.JSON_MEDIA_TYPE));
            }
        }

        @Override
        public void onSuccessResult(int code, JsonReader input) {
            // A POST answers with one record and a GET with an array. Both become a list so that
            // one store call handles either.
            List<BelsatroPurchaseData> purchases = Arrays.asList(post != null
                    ? new BelsatroPurchaseData[]{BelsatroRealm.getGsonParser().fromJson(input, BelsatroPurchaseData.class)}
                    : BelsatroRealm.getGsonParser().fromJson(input, BelsatroPurchaseData[].class));
            // Stored synchronously before the listener is told, so a listener reading the Realm
            // finds the record.
            BelsatroRealmHelper.transaction((Realm.Transaction) realm -> realm.copyToRealmOrUpdate(purchases)).runTransactionSync();
            if (listener != null) {
                // Only confirm() passes a listener, and it always posts a body, so the list holds
                // exactly one record here.
                mainHandler.post(() -> listener.onPurchaseSuccess(purchases.get(0)));
            }
        }

        @Override
        public void onErrorResult(int code, Object error) {
            logError("Shop call failed[%d]: %s", code, path);
            if (listener != null) {
                // The request's result code goes to the listener as errorCode, not a store code
                // like ITEM_NOT_OWNED.
                mainHandler.post(() -> listener.onPurchaseError(null, code, "Purchase not confirmed"));
            }
        }
    }
}
