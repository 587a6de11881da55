/*
 * Fetches one feed by ID and stores it in Realm, with all of the wiring done in the constructor.
 * The primary request is a data-service GET that is handed the date through setTimestamp. A plain
 * API GET on the same formatted api_get_feed path is its fallback, and both send thumb_only=true.
 * On success the JSON reader is parsed into a BelsatroFeedData inside a synchronous Realm
 * transaction. It is then written with copyToRealmOrUpdate, so a stored record with the same
 * primary key is replaced rather than duplicated.
 */
package com.belsatro.sdk.service.web.request.feed;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchSingleFeed extends DynamicRequest<JsonReader, Response> {

    public FetchSingleFeed(String feedId) {
        // Delegates with a null date, so setTimestamp on the data-service handler receives null.
        this(feedId, null);
    }

    public FetchSingleFeed(String feedId, Date newerThan) {
        super(String.format("FetchSingleFeed[%s]", feedId), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        setShouldSkipIfAlreadyOngoing(true);
        setRequestHandler(DataServiceHandler.request(builder -> {
            builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_feed, feedId), new HashMap<String, String>() {{
                put("thumb_only", "true");
            }})).get();
        }).setTimestamp(newerThan).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
            builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_feed, feedId),
                    new HashMap<String, String>() {{
                        put("thumb_only", "true");
                    }})).get();
        })));
        setSuccessHandler(((statusCode, result) -> {
            // A null result returns before any Realm transaction is opened.
            if (result == null) {
                return;
            }

            BelsatroRealmHelper.transaction(realm -> {
                BelsatroFeedData feedData = BelsatroFeedData.parseSingleFeed(realm, result);
                // When the parser yields null, the transaction commits without writing anything.
                if (feedData == null) return;
                realm.copyToRealmOrUpdate(feedData);
            }).runTransactionSync();

        }));
        setErrorHandler(((statusCode, response) -> {
        }));
    }
}
