/*
 * Posts a subscription purchase to the Belsatro API and stores the purchase record the server
 * returns. setupRequest sends the shop, package, token and app keys in a JSON body to the fixed
 * api_post_buy_subscription path. handleSuccessResult reads the reply with readPurchase inside a
 * synchronous Realm transaction. After the transaction finishes, it dispatches event 50 if the
 * status code is 2xx.
 */
package com.belsatro.sdk.service.web.request.shop;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class BuySubscription extends BaseBelsatroRequest<JsonReader, Response> {

    private final String shopKey, packageKey, purchaseToken, appKey;

    public BuySubscription(String shopKey, String packageKey, String purchaseToken, String appKey) {
        super(String.format("BuySubscription[shop:%s package:%s]", shopKey, packageKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
        this.packageKey = packageKey;
        this.purchaseToken = purchaseToken;
        this.appKey = appKey;
        setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        // The keys travel in the body, not in the URL path as in BuySingleItem.
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_post_buy_subscription));
        builder.addHeader("Content-Type", "application/json");
        // Add payload
        final JSONObject json = new JSONObject();
        try {
            json.put("shop_key", shopKey);
            json.put("package_key", packageKey);
            json.put("purchase_token", purchaseToken);
            json.put("app_key", appKey);
            // The logged copy masks purchase_token as "***"; the request body keeps the real
            // value.
            final JSONObject logged = new JSONObject(json.toString());
            if ( logged.has("purchase_token") ) {
                logged.put("purchase_token", "***");
            }
            d("Payload:\n%s", logged.toString(2));
        } catch (JSONException e) {
            w(e, "Error making post JSON");
        }
        final RequestBody body = RequestBody.create(json.toString(), OkCommand.MEDIA_TYPE_JSON);
        builder.url(url);
        builder.post(body);
    }

    @Override
    public void handleErrorResult(int responseCode, final Response reader) {
    }

    @Override
    public void handleSuccessResult(int responseCode, final JsonReader reader) {
        // No reader means no transaction and no event.
        if ( reader == null ){
            return;
        }
        BelsatroRealmHelper.transaction(realm -> {
            final BelsatroPurchaseData purchaseData = BelsatroPurchaseData.readPurchase(realm, reader);
            // readPurchase may return null. In that case nothing is written, but the
            // after-transaction callback still runs.
            if ( purchaseData != null ) {
                realm.copyToRealmOrUpdate(purchaseData);
            }
        }).onAfterTransaction(success -> {
            // Send event after the transaction on a successful response
            if ( responseCode >= 200 && responseCode < 300 ) {
                BelsatroEventService.getInstance().dispatchEvent(50);
            }
        }).runTransactionSync();
    }
}
