/*
 * Fetches one page of the current user's images with a GET, sending both the device token and the
 * access token. A non-null nextPageUrl is passed as the "next" query parameter to ask for the
 * following page. The response is streamed: only the "images" array is read, each entry is parsed
 * by the Realm Gson parser into BelsatroImageData, and the results are collected into a RealmSet.
 * After parsing, that set is handed to a Realm transaction run synchronously through
 * ActionDispatcher. Errors are not processed.
 */
package account;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import util.StringUtils;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import app.vote.ActionDispatcher;

import okhttp3.Request;
import okhttp3.Response;

import io.realm.Realm;
import io.realm.RealmSet;

import java.io.IOException;
import java.util.HashMap;

import com.google.gson.stream.JsonReader;

import logging.Logger2;

import app.net.FileParser;
import app.net.TextParser;

public final class FetchMyImagesRequest extends BelsatroWebRequest {
    public static final int UNSET;
    public final String userId;
    public final String nextPageUrl;

    static {
        UNSET = 0;
    }

    public FetchMyImagesRequest(String url)
    {
        // The log tag includes the page URL, so log lines from different pages can be told apart.
        super(StringUtils.concat("FetchMyImages[", url, "]"), new TextParser(), new FileParser(1));
        userId = UserSession.getUserKey();
        nextPageUrl = url;
        // Sent with the device token and the access token.
        sendDeviceToken = true;
        sendAuthorization = true;
    }

    @Override
    public final void onSuccessResult(int statusCode, Object input)
    {
        JsonReader json = (JsonReader) input;
        if (json != null) {
            Gson parser = BelsatroRealm.getGsonParser();
            // Filled while streaming and passed on only once the whole object has been read.
            RealmSet set = new RealmSet();

            try {
                json.beginObject();

                // Walks every top-level key; keys other than "images" are skipped with skipValue,
                // so extra fields in the response do not break parsing.
                while (json.hasNext()) {
                    String key = json.nextName();
                    if ("images".equals(key)) {
                        json.beginArray();

                        while (json.hasNext()) {
                            BelsatroImageData imageData = (BelsatroImageData)
                                    parser.fromJson(json, BelsatroImageData.class);
                            // Entries that Gson parses as null are dropped instead of added to the
                            // set.
                            if (imageData != null) {
                                set.add(imageData);
                                Logger2.i(tag, "ImageData[%s] read", imageData.getKey());
                            }
                        }

                        json.endArray();
                    } else {
                        Logger2.d(tag, "Skipping[%s]: ", key);
                        json.skipValue();
                    }
                }
            } catch (IOException ex) {
                // Rethrown unchecked because onSuccessResult cannot throw IOException; the Realm
                // transaction below is then never run.
                throw new RuntimeException(ex);
            }

            // Runs even if the response had no "images" key, in which case the set is empty.
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(10, this, set))
                    .runTransactionSync();
        }
    }

    @Override
    public final void onErrorResult(int statusCode, Object body)
    {
        Response response = (Response) body;
    }

    @Override
    public final void addHeaders(Request.Builder builder)
    {
        ApiUtilEngine api = BelsatroUtil.api();

        String endpoint = BelsatroSdk.getStringRes(2131951692);
        HashMap<String, String> params = new HashMap<>();
        // The user key is read again when the request is built, not taken from the userId field
        // captured in the constructor.
        params.put("u", UserSession.getUserKey());
        if (nextPageUrl != null) {
            params.put("next", nextPageUrl);
        }
        String url = api.makeApiUrl(endpoint, params);
        builder.removeHeader("Accept-Encoding");
        builder.url(url);
        builder.get();
    }
}
