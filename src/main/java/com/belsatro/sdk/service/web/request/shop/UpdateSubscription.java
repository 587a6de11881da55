/*
 * Sends a purchase token for one shop package to the subscription-update endpoint and stores the
 * purchase record the server returns. setupRequest builds a JSON POST from the four constructor
 * values. On success, the streamed reply is parsed into a BelsatroPurchaseData inside a Realm
 * transaction and inserted or replaced by primary key. Error responses are ignored.
 */
package com.belsatro.sdk.service.web.request.shop;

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

public class UpdateSubscription extends BaseBelsatroRequest<JsonReader, Response> {
    private final String shopKey;
    private final String packageKey;
    private final String purchaseToken;
    private final String appKey;

    public UpdateSubscription(String shopKey, String packageKey, String purchaseToken, String appKey) {
        // The first super argument embeds the shop and package keys, so requests for different
        // packages produce different strings.
        super(String.format("UpdateSubscription[shop:%s package:%s]", shopKey, packageKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
        this.packageKey = packageKey;
        this.purchaseToken = purchaseToken;
        this.appKey = appKey;
        setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_post_update_subscription));
        builder.addHeader("Content-Type", "application/json");

        JSONObject post = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null token or key is simply absent
            // from the body.
            post.put("shop_key", shopKey);
            post.put("package_key", packageKey);
            post.put("purchase_token", purchaseToken);
            post.put("app_key", appKey);
            // Only this indented copy is logged. The compact post.toString() below is what is
            // sent, even if a put failed and left the object partial.
            d("Payload:\n%s", post.toString(2));
        } catch (JSONException e) {
            w(e, "Error making post JSON");
        }
        RequestBody body = RequestBody.create(post.toString(), OkCommand.MEDIA_TYPE_JSON);
        builder.url(url).post(body);
    }

    @Override
    public void handleSuccessResult(int responseCode, JsonReader result) {
        // With no body there is nothing to parse, so local storage is left unchanged.
        if (result == null) return;
        BelsatroRealmHelper.transaction(r -> {
            BelsatroPurchaseData purchaseData = BelsatroPurchaseData.readPurchase(r, result);
            // copyToRealmOrUpdate replaces an existing record with the same primary key instead of
            // adding a duplicate.
            if(purchaseData != null)
                r.copyToRealmOrUpdate(purchaseData);

        }).runTransactionSync();
    }

    @Override
    public void handleErrorResult(int responseCode, Response result) {

    }
}
