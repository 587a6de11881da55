/*
 * Builds a JSON POST that reports a single shop package purchase to the Belsatro API. The
 * constructor keeps the shop, package, token and app keys. setTestMode switches setupRequest to
 * the test buy-and-consume path and leaves the payload empty. Both result handlers are empty, so
 * the reply is not stored.
 */
package com.belsatro.sdk.service.web.request.shop;

import com.belsatro.sdk.R;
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

public class BuySingleItem extends BaseBelsatroRequest<JsonReader, Response> {

    private final String shopKey, packageKey, purchaseToken, appKey;
    /**
     * False by default. Set it before the request is built, because setupRequest reads it at that
     * point.
     */
    private boolean testMode = false;

    public BuySingleItem(String shopKey, String packageKey, String purchaseToken, String appKey) {
        super(String.format("BuySingleItem[shop:%s package:%s]", shopKey, packageKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
        this.packageKey = packageKey;
        this.purchaseToken = purchaseToken;
        this.appKey = appKey;
        setShouldSkipIfAlreadyOngoing(true);
    }

    /**
     * Returns this so it can be chained onto the constructor, as in new
     * BuySingleItem(...).setTestMode(true).
     */
    public BuySingleItem setTestMode(boolean test){
        testMode = test;
        return this;
    }

    @Override
    protected void setupRequest(Request.Builder builder) {

        final String url;
        // Both branches fill the shop and package keys into a string resource; only the resource
        // differs.
        if(testMode){
            url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_test_post_buy_and_consume, shopKey, packageKey));
        } else {
            url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_post_buy_and_consume, shopKey, packageKey));
        }
        builder.addHeader("Content-Type", "application/json");
        // Add payload
        final JSONObject json = new JSONObject();
        try {
            // In test mode neither purchase_token nor app_key is added, so the body sent is {}.
            if ( !testMode ) {
                json.put("purchase_token", purchaseToken);
                json.put("app_key", appKey);
            }
            // A copy of the payload is made for logging with the token masked as "***". The body
            // sent below is built from the unmasked json.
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
    }
}
