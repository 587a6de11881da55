/*
 * Asks the API to restore a subscription from a purchase token and stores the purchase record it
 * returns. setupRequest posts a JSON body to the api_post_restore_subscription path. The body
 * holds the token, the SDK's app key and, when they are given, the shop and package keys.
 * handleSuccessResult parses the reply with readPurchase in a synchronous Realm transaction. The
 * error handler is empty.
 */
package com.belsatro.sdk.service.web.request.shop;

import android.text.TextUtils;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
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

/**
 * Payload:
 *
 * {
 * "purchase_token": "example_purchase_token",
 * "app_key": "example_app_key",
 * "shop_key": "example_shop_key",      optional
 * "package_key": "example_pkg_key"     optional
 * }
 */
public class RestoreSubscription extends BaseBelsatroRequest<JsonReader, Response> {

    private final String purchaseToken, shopKey, shopPackageKey;

    public RestoreSubscription(String purchaseToken, String shopKey, String shopPackageKey) {
        // The label carries no keys, unlike the other shop requests, which embed them.
        super("RestoreSubscription[]", new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.purchaseToken = purchaseToken;
        this.shopKey = shopKey;
        this.shopPackageKey = shopPackageKey;
        this.setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_post_restore_subscription));
        builder.addHeader("Content-Type", "application/json");
        // Add payload
        final JSONObject json = new JSONObject();
        try {
            json.put("purchase_token", this.purchaseToken);
            // The app key comes from BelsatroSDK, not from a constructor argument.
            json.put("app_key", BelsatroSDK.getAppKey());
            // package_key sits under the shop check, so it is sent only when shop_key is too. For
            // example, shopKey "" with shopPackageKey "p1" sends neither key. TextUtils.isEmpty
            // treats null and "" the same way.
            if ( !TextUtils.isEmpty(shopKey)) {
                json.put("shop_key", this.shopKey);
                if ( !TextUtils.isEmpty(shopPackageKey)) {
                    json.put("package_key", this.shopPackageKey);
                }
            }
            // Only the logged copy has the token masked as "***"; the posted body keeps it.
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
        if ( reader == null ){
            return;
        }
        BelsatroRealmHelper.transaction(realm -> {
            final BelsatroPurchaseData purchaseData = BelsatroPurchaseData.readPurchase(realm, reader);
            // A null parse result writes nothing; otherwise the purchase replaces any stored one
            // with the same primary key.
            if ( purchaseData != null ){
                realm.copyToRealmOrUpdate(purchaseData);
            }
        }).runTransactionSync();
    }

}
