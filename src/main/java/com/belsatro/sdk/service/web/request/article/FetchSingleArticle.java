/*
 * Fetches a single article by key and stores it in Realm, using the data service URL as the
 * primary source and the backend API URL as fallback. The success handler parses and writes in one
 * synchronous transaction. A request that overlaps one already running is skipped, and failures
 * are ignored.
 */
package com.belsatro.sdk.service.web.request.article;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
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

public class FetchSingleArticle extends DynamicRequest<JsonReader, Response> {
    public FetchSingleArticle(String articleKey) {
        this(articleKey, null);
    }

    public FetchSingleArticle(String articleKey, Date fileServiceTimestamp) {
        super(String.format("FetchSingleArticle[%s]", articleKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());

        setShouldSkipIfAlreadyOngoing(true);

        // The article key fills the api_get_article path for both hosts. The optional timestamp is
        // attached only to the data-service handler.
        setRequestHandler(
                DataServiceHandler.request(
                        builder -> builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_article, articleKey))).get()
                ).setTimestamp(fileServiceTimestamp)
                .setFallbackRequestHandler(
                        SimpleBelsatroRequestHandler.request(
                                builder -> builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_article, articleKey))).get()
                        )
                )
        );

        // Nothing is written when the reader is null or readSingleArticle returns null. Otherwise
        // copyToRealmOrUpdate overwrites any existing article with the same primary key.
        setSuccessHandler((responseCode, json) -> {
            if (json != null) {
                BelsatroRealmHelper.transaction(realm -> {
                    BelsatroArticleData article = BelsatroArticleData.readSingleArticle(realm, json);
                    if (article != null) {
                        realm.copyToRealmOrUpdate(article);
                    }
                }).runTransactionSync();
            }
        });

        // Nothing to do on error at the moment
        setErrorHandler((responseCode, error) -> {
        });

    }
}
