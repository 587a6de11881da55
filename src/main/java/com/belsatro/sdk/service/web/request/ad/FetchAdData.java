/*
 * Fetches one ad's data by its id and stores it in Realm. The primary request goes to the
 * data-service URL, with a plain API URL for the same ad path set as its fallback. The success
 * handler parses the JSON stream inside a synchronous Realm transaction and upserts the ad. Errors
 * are ignored.
 */
package com.belsatro.sdk.service.web.request.ad;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchAdData extends DynamicRequest<JsonReader, Response> {
    public FetchAdData(String adId) {
        // The log identifier embeds the ad id, so each ad's fetch is reported separately.
        super(String.format("FetchAdData[%s]", adId), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        setShouldSkipIfAlreadyOngoing(true);
        setRequestHandler(DataServiceHandler.request(b -> b
                .url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_ad, adId)))
                .get())
                .setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(b -> b
                        .url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_ad, adId)))
                        .get()))
        );
        setSuccessHandler((responseCode, reader) -> {

            if (reader != null) {
                BelsatroRealmHelper.transaction(realm -> {
                    // If parsing yields null, nothing is written. Any existing stored ad is left
                    // as it was.
                    BelsatroAdData adData = BelsatroAdData.readAdData(realm, reader);
                    if (adData != null) {
                        // This upserts by primary key, so refetching an ad replaces its stored
                        // copy rather than duplicating it.
                        realm.copyToRealmOrUpdate(adData);
                    }
                }).runTransactionSync();
            }
        });
        // A failed fetch changes nothing in Realm.
        setErrorHandler((responseCode, response) -> {
            // no error handler
        });
    }
}
