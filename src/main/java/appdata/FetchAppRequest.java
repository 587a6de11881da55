package appdata;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.dispatch.CallbackDispatcher;
import app.net.FileParser;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

/**
 * Fetches one app by key and stores it; the app layer's copy of FetchAppData.
 */
public class FetchAppRequest extends BelsatroWebRequest<JsonReader, Response> {
    public static final int DEFAULT_FLAG = 0;

    public final String appKey;
    public final Date updatedSince;

    public FetchAppRequest(String appKey, Date updatedSince) {
        // The tag carries the key, so skipIfOngoing holds back only a second fetch of the same
        // app.
        super("FetchAppData[" + appKey + "]", new TextParser(), new FileParser(1));
        this.appKey = appKey;
        // With no date given, the current time rounded to the last minute is the "timestamp".
        this.updatedSince = updatedSince == null ? BelsatroUtil.time().getDateNowLastMinute() : updatedSince;
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> params = new HashMap<>();
        // The date is sent in the server's time format as the timestamp query parameter.
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(updatedSince));
        request.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.api_get_app, appKey), params));
        request.get();
    }

    /**
     * An error answer stores nothing.
     */
    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // A null body writes nothing; a parsed app replaces the stored one with the same key.
        if (input == null) {
            return;
        }
        // The parse and the write run as one synchronous transaction, so the app is stored before
        // the preference update below starts.
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroAppData appData = BelsatroAppData.readAppData(input);
            // A body that does not parse to an app leaves the store unchanged.
            if (appData != null) {
                realm.copyToRealmOrUpdate(appData);
            }
        }).runTransactionSync();
        // As FetchAppData does: the stored app's config and profile go to the preferences (provider
        // key, data service and contest flags), read back from the store by kind 13.
        BelsatroRealmHelper.read(new CallbackDispatcher(13)).onResult(new CallbackDispatcher(13)).runTransactionAsync();
    }
}
