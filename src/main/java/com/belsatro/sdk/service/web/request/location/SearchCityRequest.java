/*
 * Searches cities by free text through the geo API and saves every match in Realm. The constructor
 * normalizes the search text, and makeRequest puts it into the geo_api_cities_search path with a
 * limit of 10. runRequest hands the command to BelsatroApi. handleSuccessResult collects the
 * "data" array into a list and writes the list in one synchronous Realm transaction. Both error
 * callbacks are empty.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class SearchCityRequest extends OkCommand<JsonReader, Response> {

    /**
     * Never null: a null argument becomes the empty string, so the replaceAll call in makeRequest
     * always has a string to work on.
     */
    private final String searchString;

    public SearchCityRequest(final String searchString) {
        super(new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.searchString = searchString == null ? "" : searchString;
    }

    @Override
    public Request makeRequest() {
        final Request.Builder builder = new Request.Builder();

        final Map<String, String> urlParams = new HashMap<>();
        // Caps the number of results at 10. It is sent as a query parameter next to the path.
        urlParams.put("limit", "10");
        // Literal plus signs become %20, so "New+York" turns into "New%20York". Spaces and all
        // other characters are left as they are.
        final String formatedSearch = searchString.replaceAll("\\+", "%20");

        final String url = BelsatroUtil.api().makeGeoApiUrl(BelsatroSettings.getString(R.string.geo_api_cities_search, formatedSearch), urlParams);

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
        if ( reader == null ){
            return;
        }

        BelsatroRealmHelper.transaction(realm -> {
            // Cities are gathered first and written in a single call after parsing ends.
            final List<BelsatroCityData> cities = new ArrayList<>();
            try {
                reader.beginObject();
                // Every key of the response object is read; only "data" is parsed
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    // The value of any key other than "data" is skipped.
                    switch (name) {
                        case "data":
                            // "data" holds an array of city objects. Each element is parsed with
                            // readCity, and elements it returns as null are dropped.
                            reader.beginArray();
                            while (reader.hasNext()) {
                                final BelsatroCityData city = BelsatroCityData.readCity(reader, null, null);
                                if (city != null) {
                                    cities.add(city);
                                }
                            }
                            reader.endArray();
                            break;
                        default:
                            d("skipping[%s]", name);
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

            } catch (IOException e) {
                w(e, "Error reading list of cities for searchString[%s] JsonReader", searchString);
            }

            d("Saving n[%d] cities to Realm from search: %s", cities.size(), searchString);
            // copyToRealmOrUpdate updates cities already stored with the same primary key; an
            // empty list adds nothing.
            realm.copyToRealmOrUpdate(cities);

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
