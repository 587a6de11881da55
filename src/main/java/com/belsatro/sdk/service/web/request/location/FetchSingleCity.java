/*
 * Fetches one city from the geo API by its ID and stores it in Realm. makeRequest builds a GET URL
 * from the geo_api_single_city string filled with the ID. runRequest passes this command to
 * BelsatroApi's runCommand. handleSuccessResult parses the JSON reply inside a synchronous Realm
 * transaction. The other callbacks are empty, so an error reply leaves Realm as it was.
 */
package com.belsatro.sdk.service.web.request.location;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

/**
 * Will request for Single City by UUID
 */
public class FetchSingleCity extends OkCommand<JsonReader, Response> {

    /**
     * Inserted into the single-city path string, and also shown in the parse-failure log.
     */
    private final String cityID;

    public FetchSingleCity(String cityID) {
        super(new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.cityID = cityID;
    }

    @Override
    public Request makeRequest() {
        final Request.Builder builder = new Request.Builder();

        final String url = BelsatroUtil.api().makeGeoApiUrl(BelsatroSettings.getString(R.string.geo_api_single_city, cityID), null);

        builder.url(url);
        builder.get();

        return builder.build();
    }

    @Override
    public void onBeforeRequest() {

    }

    @Override
    public void runRequest() {
        BelsatroApi.getInstance().runCommand(this);
    }

    @Override
    public void onSuccess(int responseCode, final Response response) {

    }

    @Override
    public void handleSuccessResult(int responseCode, final JsonReader reader) {
        // With no reader there is nothing to parse, so no transaction is opened.
        if ( reader == null ){
            return;
        }

        BelsatroRealmHelper.transaction(realm -> {
            BelsatroCityData city;
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    switch (name) {
                        // Only the value under "data" is read as a city, with null passed for
                        // readCity's two extra arguments. The city is written as soon as it
                        // parses, so a read error after it does not remove it.
                        case "data":
                            city = BelsatroCityData.readCity(reader, null, null);
                            // copyToRealmOrUpdate replaces a stored city with the same primary key
                            // instead of adding a second copy.
                            if (city != null)
                                realm.copyToRealmOrUpdate(city);
                            break;
                        default:
                            d("skipping[%s]", name);
                            // skipValue consumes the whole value, including nested objects or
                            // arrays, so the loop lands on the next key.
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } catch (IOException e) {
                w(e, "Error reading single city for UUID[%s] JsonReader", cityID);
            }
        }).runTransactionSync();
    }

    @Override
    public void onError(int responseCode, final Response response) {

    }

    @Override
    public void handleErrorResult(int responseCode, final Response reader) {

    }

    @Override
    public void onAfterRequest(boolean success) {

    }
}
