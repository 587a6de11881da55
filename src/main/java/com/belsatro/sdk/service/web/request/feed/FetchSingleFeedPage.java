/*
 * Fetches a single feed page by ID and persists it to Realm, mirroring the single-feed request but
 * on the api_get_feed_page path. The primary data-service GET carries the newerThan date through
 * setTimestamp, and a plain API GET on the same path acts as fallback. Both add thumb_only=true. A
 * successful reader is parsed with parseSinglePage and written with copyToRealmOrUpdate in one
 * synchronous transaction.
 */
package com.belsatro.sdk.service.web.request.feed;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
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

public class FetchSingleFeedPage extends DynamicRequest<JsonReader, Response> {

    /**
     * This is the only constructor, so callers with no date must pass null for newerThan
     * themselves.
     */
    public FetchSingleFeedPage(String feedPageId, Date newerThan) {
        super(String.format("FetchSingleFeedPage[%s]", feedPageId), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        setShouldSkipIfAlreadyOngoing(true);
        setRequestHandler(DataServiceHandler.request(builder -> {
            // The query map is a double-brace anonymous HashMap holding the single thumb_only
            // entry; the fallback builds an identical one.
            builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_feed_page, feedPageId), new HashMap<String, String>() {{
                put("thumb_only", "true");
            }})).get();
        }).setTimestamp(newerThan).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
            builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_feed_page, feedPageId),
                    new HashMap<String, String>() {{
                        put("thumb_only", "true");
                    }})).get();
        })));
        setSuccessHandler(((statusCode, result) -> {
            // A null result skips the database entirely.
            if (result == null) {
                return;
            }

            BelsatroRealmHelper.transaction(realm -> {
                BelsatroFeedPageData feedData = BelsatroFeedPageData.parseSinglePage(realm, result);
                // A null parse result leaves the transaction empty; otherwise the page replaces
                // any stored page with the same key.
                if (feedData == null) return;
                realm.copyToRealmOrUpdate(feedData);
            }).runTransactionSync();

        }));
        setErrorHandler(((statusCode, response) -> {
        }));
    }
}
