/*
 * Downloads one survey definition and saves it locally. The request targets a data-service URL and
 * registers a plain API URL for the same survey path as its fallback; both send GET with
 * mini=true. A successful reply is parsed into BelsatroSurveyData inside a Realm transaction,
 * logged as JSON, and inserted or replaced by primary key.
 */
package com.belsatro.sdk.service.web.request.survey;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;

import com.google.gson.stream.JsonReader;

public class FetchSurvey extends DynamicRequest<JsonReader, Response> {

    private final String surveyKey;

    public FetchSurvey(String surveyKey) {
        super(String.format("FetchSurvey[%s]", surveyKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.surveyKey = surveyKey;
        setShouldSkipIfAlreadyOngoing(true);
        // Each builder creates its own parameter map, so the primary and fallback URLs differ only
        // in which base URL helper is used.
        setRequestHandler(DataServiceHandler.request(builder -> {
            Map<String,String> params = new HashMap<>();
            params.put("mini","true");
            String url = BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_survey,surveyKey), params);
            builder.url(url).get();
        }).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
            Map<String,String> params = new HashMap<>();
            params.put("mini","true");
            String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_survey,surveyKey), params);
            builder.url(url).get();
        })));
        // The private methods below are hooked in here and run only through these registrations.
        setSuccessHandler(this::handleSuccess);
        setErrorHandler(this::handleError);
    }

    private void handleSuccess(int responseCode, JsonReader result) {
        if (result == null) return;
        BelsatroRealmHelper.transaction(r -> {
            BelsatroSurveyData surveyData = BelsatroSurveyData.readSurvey(r, result);
            if (surveyData != null) {
                try {
                    // The indented dump is only for debugging. A JSONException while serializing
                    // is logged and does not stop the save below.
                    d("%s", surveyData.toJson().toString(2));
                } catch (JSONException e) {
                    w(e, "error checking survey fetch result");
                }
            }

            // A null result from readSurvey leaves any stored survey untouched.
            if (surveyData != null)
                r.copyToRealmOrUpdate(surveyData);

        }).runTransactionSync();
    }

    private void handleError(int responseCode, Response result) {
    }
}
