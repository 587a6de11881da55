package app.request;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import app.net.FileParser;
import app.net.ResultListener;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the article a user post (SUP) is written into, keeping its JSON in json; the listener
 * hears true once the JSON arrived and false otherwise.
 */
public final class SupRequest extends BelsatroWebRequest<JsonReader, Response> {
    public final String articleKey;
    public JsonObject json;
    public ResultListener listener;

    public SupRequest(String articleKey) {
        // The success body arrives as a JsonReader, per the class's type parameters.
        super("FetchSUPArticle[" + articleKey + "]", new TextParser(), new FileParser(1));
        this.articleKey = articleKey;
        sendAuthorization = true;
    }

    @Override
    public final void addHeaders(Request.Builder builder) {
        // A plain GET on the article path built from articleKey; there is no body.
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.api_get_article, articleKey))).get();
    }

    @Override
    public final void onSuccessResult(int code, JsonReader input) {
        // A null reader leaves json unset; a top-level value that is not an object makes
        // getAsJsonObject throw.
        if (input != null) {
            json = JsonParser.parseReader(input).getAsJsonObject();
        }
    }

    @Override
    public final void onErrorResult(int code, Response error) {
    }

    @Override
    public final void notifySuccess(int code) {
        if (listener != null) {
            // A success code alone is not enough: true only when a JSON object was parsed.
            listener.onResult(json != null);
        }
    }

    @Override
    public final void notifyError(int code) {
        if (listener != null) {
            // Every error reports false.
            listener.onResult(false);
        }
    }
}
