package app.upload;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import app.net.FileParser;
import app.net.OkWebRequest;
import app.net.ResultListener;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a user post (SUP) as JSON {"article": {...}, "label", "subtitle"}; the app layer's copy of
 * PostSUP. The listener hears true after a 2xx answer and false otherwise.
 */
public final class PostSupRequest extends BelsatroWebRequest<Object, Object> {
    public final String supKey;
    public final JsonObject articleJson;
    public final boolean dirty;
    public final String label;
    public final String subtitle;
    /**
     * Optional; with no listener set, the outcome of the post is dropped.
     */
    public ResultListener listener;

    public PostSupRequest(String supKey, JsonObject articleJson, boolean dirty, String label, String subtitle) {
        // The fixed tag means that while any post is ongoing, another one is skipped.
        super("PostSUP", new TextParser(), new FileParser(1));
        this.supKey = supKey;
        this.articleJson = articleJson;
        this.dirty = dirty;
        this.label = label;
        this.subtitle = subtitle;
        skipIfOngoing = true;
        sendAuthorization = true;
    }

    @Override
    public final void addHeaders(Request.Builder builder) {
        // supKey fills the api_post_sup string resource, and makeApiUrl turns that into the
        // request url.
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.api_post_sup, supKey));
        JsonObject post = new JsonObject();
        // Gson writes a null article, label or subtitle as JSON null rather than leaving the key
        // out.
        post.add("article", articleJson);
        post.addProperty("label", label);
        post.addProperty("subtitle", subtitle);
        logDebug("Payload:\n%s", post.toString());
        builder.url(url).post(RequestBody.create(post.toString(), OkWebRequest.JSON_MEDIA_TYPE));
    }

    /**
     * Nothing is parsed or stored; callers learn the outcome only through notifySuccess or
     * notifyError.
     */
    @Override
    public final void onSuccessResult(int code, Object result) {
    }

    @Override
    public final void onErrorResult(int code, Object result) {
    }

    @Override
    public final void notifySuccess(int code) {
        if (listener != null) {
            listener.onResult(true);
        }
    }

    @Override
    public final void notifyError(int code) {
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
