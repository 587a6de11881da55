/*
 * Creates a channel through a POST and stores the server's copy. Callers set channelKey and
 * channelTitle before the request is built. addHeaders puts channelKey into the URL and sends a
 * JSON body with AI enabled. On success the returned channel is parsed, saved in a synchronous
 * Realm transaction and its key exposed in createdChannelKey; on failure only the error body is
 * logged.
 */
package app.convo.request;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import logging.Logger2;

import app.sdk.task.AppDataInterceptTask;

import app.net.OkWebRequest;
import app.net.ResponseParser;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for creating a new Channel with AI enabled.
 */
public final class PostConvoChannelRequest extends BelsatroWebRequest {
    /* Input parameters: */
    public String channelKey;
    /**
     * If this is null, JSONObject.put removes the key, so the body carries only is_ai_enabled.
     */
    public String channelTitle;

    /* Output parameters: */
    public String createdChannelKey;

    /* Default values: */
    private static final int DEFAULT_INT = 0;

    /**
     * Creates a new request.
     *
     * @param tag           the tag of the request.
     * @param parser        to parse the SUCCESS respond.
     * @param errorParser   to parse the ERROR respond.
     */
    public PostConvoChannelRequest(final String tag, final ResponseParser parser, final ResponseParser errorParser) {
        super(tag, parser, errorParser);
    }

    @Override
    public final void addHeaders(final Request.Builder builder) {
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("u", UserSession.getUserKey());
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_sdk_api_post_convo_channel, channelKey), parameters);
        final JSONObject postData = new JSONObject();
        Logger2.log("PostConvoChannel", channelKey, DEFAULT_INT, false);
        try {
            postData.put("is_ai_enabled", true);
            postData.put("title", channelTitle);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Logger2.log("PostConvoChannel", postData.toString(), DEFAULT_INT, false);
        builder.removeHeader("Accept-Encoding");
        builder.url(url);
        // For a title of "Notes" the body holds is_ai_enabled true and title "Notes", sent with
        // the JSON media type.
        builder.method("POST", RequestBody.create(postData.toString(), OkWebRequest.JSON_MEDIA_TYPE));
    }

    @Override
    public final void onErrorResult(final int requestCode, final Object result) {
        final Response response = (Response) result;
        try {
            // Reads the error body as text for the log; a read failure becomes an unchecked
            // exception.
            Logger2.debug("PostConvoChannels", response.body().string());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onSuccessResult(final int requestCode, final Object result) {
        final JsonReader jsonInput = (JsonReader) result;
        final ConvoChannelData data = BelsatroRealm.getGsonParser().fromJson(jsonInput, ConvoChannelData.class);
        Logger2.debug("PostConvoChannel", data.getTitle());
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new AppDataInterceptTask(data, 19)).runTransactionSync();
        // Set only after the store finishes, so it stays unset when the request fails or the
        // transaction throws.
        this.createdChannelKey = data.getKey();
    }
}
