package app.location;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;
import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.stream.JsonReader;

import java.util.HashMap;

import io.realm.Realm;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Searches the geo API for cities matching a text (at most 10) and stores them; the app layer's
 * copy of SearchCityRequest.
 */
public final class CitySearchRequest extends BelsatroWebRequest<JsonReader, Response> {
    public final String searchString;

    public CitySearchRequest(String searchString) {
        super("SearchCity", new TextParser(), new FileParser(1));
        // A null search becomes "", so the path never holds "null".
        this.searchString = searchString == null ? "" : searchString;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> params = new HashMap<>();
        // Caps the number of cities returned.
        params.put("limit", "10");
        // Literal "+" signs are sent as "%20", e.g. "New+York" becomes "New%20York".
        String search = searchString.replaceAll("\\+", "%20");
        // The search text fills the geo_api_cities_search string, and params add the limit.
        request.url(BelsatroUtil.api().makeGeoApiUrl(BelsatroSdk.getStringRes(R.string.geo_api_cities_search, search), params));
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // A null body is dropped without opening a Realm transaction.
        if (input == null) {
            return;
        }
        // Runs synchronously, so the cities are stored before this method returns.
        BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(8, this, input)).runTransactionSync();
    }
}
