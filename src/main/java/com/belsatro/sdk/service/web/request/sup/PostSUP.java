/*
 * Posts an article, given as a Gson JsonObject, to the endpoint for one SUP key. The request body
 * is a wrapper object whose only member is "article". The reply is neither read nor stored, and
 * errors are ignored.
 */
package com.belsatro.sdk.service.web.request.sup;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class PostSUP extends BaseBelsatroRequest<JsonReader, Response> {
    private final String supKey;
    private final JsonObject articleJson;

    public PostSUP(String supKey, JsonObject articleJson) {
        // Unlike the shop requests, the first super argument is the fixed text "PostSUP" and does
        // not include the key.
        super("PostSUP", new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.supKey = supKey;
        this.articleJson = articleJson;
        setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_post_sup, supKey));
        builder.addHeader("Content-Type", "application/json");
        JsonObject post = new JsonObject();
        // Gson stores a null articleJson as JsonNull, so the body becomes {"article":null} rather
        // than failing.
        post.add("article", articleJson);
        d("Payload:\n%s", post.toString());
        RequestBody body = RequestBody.create(post.toString(), OkCommand.MEDIA_TYPE_JSON);
        builder.url(url).post(body);
    }

    @Override
    public void handleSuccessResult(int responseCode, JsonReader result) {

    }

    @Override
    public void handleErrorResult(int responseCode, Response result) {

    }
}
