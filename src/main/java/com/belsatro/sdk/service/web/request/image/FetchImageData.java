/*
 * Downloads the metadata for one image by ID and saves it to Realm. The constructor names the
 * request after the ID and sets a data-service GET on the api_single_image_data path, with a plain
 * API GET on the same path as fallback. Success is routed to handleSuccess, which parses and
 * stores the record synchronously.
 */
package com.belsatro.sdk.service.web.request.image;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchImageData extends DynamicRequest<JsonReader, Response> {

    private final String imageID;

    public FetchImageData(String imageID) {
        super("fetchImageData[" + imageID + "]data", new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.imageID = imageID;

        setShouldSkipIfAlreadyOngoing(true);

        // Unlike the feed requests, no query parameters and no timestamp are set; the primary and
        // fallback requests differ only in the URL builder used.
        setRequestHandler(DataServiceHandler.request(builder -> {
                builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_single_image_data, imageID))).get();
            }).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
                builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_single_image_data, imageID))).get();
            })));

        setSuccessHandler(((statusCode, result) -> handleSuccess(statusCode, result)));
        setErrorHandler((statusCode, response) -> handleError(statusCode, response));
    }

    /**
     * Parsing and the write share one synchronous transaction, and the parsed record's image_id is
     * logged before copyToRealmOrUpdate replaces any stored copy.
     */
    private void handleSuccess(int statusCode, JsonReader result) {
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroImageData data = BelsatroImageData.readSingleImage(realm, result);
            d("Image Data read[%s]", data.getImage_id());
            realm.copyToRealmOrUpdate(data);
        }).runTransactionSync();
    }

    private void handleError(int statusCode, Response response) {
    }
}
