/*
 * Downloads the purchases that the api_get_my_shop_purchases path returns for one shop and writes
 * them into Realm. setupRequest sends a GET for the shop key. handleSuccessResult walks the
 * top-level JSON object inside a synchronous Realm transaction. It saves each purchase under
 * "shop_purchases", stamps the shop's purchase-update time and keeps any "next" token.
 */
package com.belsatro.sdk.service.web.request.shop;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.IOException;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchMyShopPurchases extends BaseBelsatroRequest<JsonReader, Response> {

    private final String shopKey;
    /**
     * Holds the last "next" string read from a response; it stays null until a response contains
     * that key.
     */
    private String next;

    public FetchMyShopPurchases(String shopKey) {
        super(String.format("FetchMyShopPurchases[shop:%s]", shopKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_my_shop_purchases, this.shopKey));
        builder.url(url);
        builder.get();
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
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    switch (name) {
                        // Each array element goes through readPurchase. Non-null results are saved
                        // with their own save(realm) call inside the same transaction.
                        case "shop_purchases": {
                            reader.beginArray();
                            while( reader.hasNext() ){
                                final BelsatroPurchaseData purchaseData = BelsatroPurchaseData.readPurchase(realm, reader);
                                if ( purchaseData != null ){
                                    purchaseData.save(realm);
                                }
                            }
                            // After success, set the timestamp
                            final BelsatroShop shop = BelsatroShop.getShop(realm, shopKey);
                            if ( shop != null ) {
                                shop.setInternalMyPurchaseUpdateTime(new Date());
                            }
                            reader.endArray();
                            break;
                        }
                        case "next": {
                            // nextString expects the value to be a JSON string.
                            next = reader.nextString();
                            Logger2.d(TAG, "NextToken: %s", next);
                            break;
                        }
                        default:
                            // Keys other than the two above are skipped whole.
                            reader.skipValue();
                            break;
                    }
                }
            } catch (IOException e) {
                // The IOException is printed and swallowed, and purchases saved before it remain
                // in the transaction.
                e.printStackTrace();
            }
        }).runTransactionSync();
    }

}
