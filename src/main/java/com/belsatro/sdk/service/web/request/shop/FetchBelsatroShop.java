/*
 * Loads one shop definition by key and saves it to Realm. Instead of overriding methods, the
 * constructor wires handlers. A data-service GET on the api_get_shop path is the request handler,
 * and a plain API GET on the same path is attached as its fallback. Success and error lambdas
 * forward to the private methods. Only the success path writes data.
 */
package com.belsatro.sdk.service.web.request.shop;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchBelsatroShop extends DynamicRequest<JsonReader, Response> {

    private final String shopKey;

    public FetchBelsatroShop(String shopKey) {
        super(String.format("FetchBelsatroShop[%s]", shopKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
        setShouldSkipIfAlreadyOngoing(true);
        // Both handlers fill api_get_shop with shopKey; they differ only in using
        // makeDataServiceUrl or makeApiUrl.
        setRequestHandler(DataServiceHandler.request(builder -> {
            builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_shop, shopKey)));
            builder.get();
        }).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
            final String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_shop, shopKey));
            builder.url(url);
            builder.get();
        })));
        setSuccessHandler((statusCode, reader) -> handleSuccess(statusCode, reader));
        setErrorHandler((statusCode, response) -> handleError(statusCode, response));
    }

    /**
     * readShop parses the reply inside a synchronous transaction. A null result writes nothing;
     * otherwise copyToRealmOrUpdate replaces the stored shop with the same primary key.
     */
    private void handleSuccess(int statusCode, JsonReader reader) {
        if ( reader == null ){
            return;
        }
        BelsatroRealmHelper.transaction(realm -> {
            final BelsatroShop shop = BelsatroShop.readShop(realm, reader);
            if ( shop != null ) {
                realm.copyToRealmOrUpdate(shop);
            }
        }).runTransactionSync();
    }

    /**
     * Errors change nothing, so Realm keeps any shop stored earlier.
     */
    private void handleError(int statusCode, Response response) {

    }
}
