/*
 * Downloads an app's configuration by key, trying the data service URL first and, if that attempt
 * fails, the backend API URL. The JSON reply is parsed inside a synchronous Realm transaction,
 * stored, and passed to the settings config, and an event is dispatched afterwards. A duplicate
 * request while one is already running is skipped, and errors are ignored.
 */
package com.belsatro.sdk.service.web.request.app;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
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

public class FetchAppData extends DynamicRequest<JsonReader, Response> {
    private final String appKey;

    public FetchAppData(String appKey) {
        this(appKey, null);
    }

    public FetchAppData(String appKey, Date fileServiceTimestamp) {
        super(String.format("FetchAppData[%s]", appKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.appKey = appKey;

        setShouldSkipIfAlreadyOngoing(true);

        // The primary handler builds a GET against the data service and carries the optional
        // timestamp, which is null from the one-argument constructor. The fallback builds the same
        // api_get_app path against the backend API host.
        setRequestHandler(
                DataServiceHandler.request(
                        builder -> builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_get_app, appKey))).get()
                ).setTimestamp(fileServiceTimestamp)
                .setFallbackRequestHandler(
                        SimpleBelsatroRequestHandler.request(
                                builder -> builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_get_app, appKey))).get()
                        )
                )
        );

        setSuccessHandler(this::handleSuccess);
        setErrorHandler(this::handleError);
    }

    /**
     * A null reader skips everything, and a null parse result writes nothing to Realm or to the
     * config.
     */
    private void handleSuccess(int responseCode, JsonReader json) {
        if (json != null) {
            BelsatroRealmHelper.transaction(realm -> {
                BelsatroAppData appData = BelsatroAppData.readAppData(realm, json);
                if (appData != null) {
                    realm.copyToRealmOrUpdate(appData);
                    BelsatroSettings.config().updateAppData(appData);
                }
            }).onSuccess(() -> {
                // This is sent from the callback registered with onSuccess, not from inside the
                // write block.
                es.dispatchEvent(49);
            }).runTransactionSync();
        }
    }
    @Override
    public void onAfterRequest(boolean success) {
        // After a failed data-service attempt, the handler is disabled and the request is run
        // again, so the retry can go through the backend fallback set in the constructor. Any
        // other outcome takes the normal completion path.
        if (success == false && requestHandler instanceof DataServiceHandler) {
            w("Making backup backend request");
            requestHandler.setEnabled(false);
            runRequest();
        } else {
            super.onAfterRequest(success);
        }
    }

    private void handleError(int responseCode, Response errorResponse) {
        // Nothing to do
    }
}
