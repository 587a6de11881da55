/*
 * Fetches one article from the data service and keeps the reply in memory as a Gson JsonObject
 * instead of writing it to Realm. Callers read the result through getJsonResponse once the request
 * has completed. There is no backend fallback here.
 */
package com.belsatro.sdk.service.web.request.article;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchSingleArticleJSON extends BaseBelsatroRequest<JsonReader, Response> {
    private final String articleKey;
    private JsonObject jsonResponse;

    public FetchSingleArticleJSON(String articleKey) {
        this(articleKey, null);
    }
    /**
     * Returns null until a successful reply has been parsed, and it stays null after an error.
     */
    public JsonObject getJsonResponse() {
        return  jsonResponse;
    }

    public FetchSingleArticleJSON(String articleKey, Date fileServiceTimestamp) {
        super(String.format("FetchSingleArticle[%s]", articleKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.articleKey = articleKey;

        setShouldSkipIfAlreadyOngoing(true);


    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        builder
                .url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_article, articleKey)))
                .get();
    }

    @Override
    protected void handleSuccessResult(int responseCode, JsonReader successResult) {
        // Replaces any earlier value with the object parsed from the whole reader.
        jsonResponse = BelsatroUtil.api().readJsonObject(successResult);
    }

    @Override
    protected void handleErrorResult(int responseCode, Response errorResponse) {
    }
}
