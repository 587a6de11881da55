/*
 * Fetches one screen definition by identifier and stores the parsed screen in Realm. It tries the
 * data service first, with the backend API configured as fallback. Parsing and writing happen in
 * one synchronous transaction on success. A duplicate request already in flight is skipped, and
 * errors are ignored.
 */
package com.belsatro.sdk.service.web.request.app;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchSingleScreen extends DynamicRequest<JsonReader, Response> {
    public FetchSingleScreen(String identifier) {
        this(identifier, null);
    }

    public FetchSingleScreen(String identifier, Date fileServiceTimestamp) {
        super(String.format("FetchSingleScreen[%s]", identifier), new OkJsonReaderHandler(), new OkSimpleResponseHandler());

        setShouldSkipIfAlreadyOngoing(true);

        // Both URLs fill the same api_get_screen path with the identifier and differ only in the
        // host helper. The timestamp is null when the one-argument constructor is used.
        setRequestHandler(
                DataServiceHandler.request(
                        builder -> builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_screen, identifier))).get()
                ).setTimestamp(fileServiceTimestamp)
                .setFallbackRequestHandler(
                        SimpleBelsatroRequestHandler.request(
                                builder -> builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_screen, identifier))).get()
                        )
                )
        );

        // A null reader or a null parse result leaves Realm unchanged. Otherwise
        // copyToRealmOrUpdate inserts the screen or overwrites the stored one that has the same
        // primary key.
        setSuccessHandler((responseCode, json) -> {
            if (json != null) {
                BelsatroRealmHelper.transaction(realm -> {
                    BelsatroScreenData screenData = BelsatroScreenData.readScreenData(realm, json);
                    if (screenData != null) {
                        realm.copyToRealmOrUpdate(screenData);
                    }
                }).runTransactionSync();
            }
        });

        // Nothing to do on error at the moment
        setErrorHandler((responseCode, error) -> {
        });
    }
}
