/*
 * Builds the shared OkHttp request for API commands. makeRequest sets common headers, adds user
 * and brand headers when they exist, and attaches Basic credentials. It then passes the builder to
 * the subclass's setupRequest, which supplies the URL and method. runRequest submits the command
 * through the shared BelsatroApi instance. On error, a 401 for a non-anonymous user logs that user
 * out before the parent error path runs.
 */
package com.belsatro.sdk.service.web.request;

import android.text.TextUtils;
import android.util.Base64;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.BelsatroEventService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkResponseHandler;
import com.belsatro.sdk.service.web.ok.OkWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseBelsatroRequest <Success, Failure> extends OkCommand<Success, Failure> {
    /**
     * These strings are read once, when the class is first loaded, so settings must already be
     * able to resolve resources by then.
     */
    protected static final String DATA_ACTIVE = BelsatroSettings.getString(R.string.active_data);
    protected static final String DATA_STATIC = BelsatroSettings.getString(R.string.static_data);

    protected static final String MY_VOTES = BelsatroSettings.getString(R.string.my_votes);

    protected static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");

    protected final OkWeb web = OkWeb.getInstance();
    protected final BelsatroApi api = BelsatroApi.getInstance();

    /**
     * This stays null until a subclass calls setBrandId, and makeRequest reads it. It must
     * therefore be set before the request is built.
     */
    private String brandId;

    protected final BelsatroSettings settings = BelsatroSettings.getInstance();
    protected final BelsatroEventService es = BelsatroEventService.getInstance();

    public BaseBelsatroRequest(OkResponseHandler<Success> success, OkResponseHandler<Failure> error) {
        super(success, error);
    }

    public BaseBelsatroRequest(String logIdentifier, OkResponseHandler<Success> success, OkResponseHandler<Failure> error) {
        super(logIdentifier, success, error);
    }

    protected String getBrandId() {
        return brandId;
    }

    @Override
    protected void internalOnError(int responseCode, Response okResponse) {
        // Anonymous users are not logged out on a 401. The parent handler still runs in both
        // cases.
        if (responseCode == 401 && !BelsatroSettings.user().isAnonymous()) {
            BelsatroSettings.user().logout();
        }

        super.internalOnError(responseCode, okResponse);
    }

    /**
     * Marked final so subclasses cannot bypass the parent success handling.
     */
    @Override
    protected final void internalOnSuccess(int responseCode, Response okResponse) {
        super.internalOnSuccess(responseCode, okResponse);
    }

    @Override
    public Request makeRequest() {

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.header("Accept-Encoding", "gzip");
        requestBuilder.header("User-Agent", BelsatroSettings.getString(R.string.belsatro_user_agent));
        requestBuilder.header("belsatro-language", BelsatroSettings.config().getDefaultLanguage());
        requestBuilder.header("belsatro-platform", "android");
        requestBuilder.header("belsatro-version", BelsatroSettings.config().getVersionName());

        // The user header is left out when the id is empty, but the token header is sent whenever
        // the user is logged in.
        if (BelsatroSettings.user().isLoggedIn()) {
            String userId = BelsatroSettings.user().getMyUserID();
            if (!TextUtils.isEmpty(userId)) {
                requestBuilder.header("belsatro-user", userId);
            }
            requestBuilder.header("belsatro-login_token", BelsatroSettings.user().getToken());
        }

        // This header is sent only when setBrandId was given a non-empty value.
        if (!TextUtils.isEmpty(brandId)) {
            requestBuilder.header("belsatro-brand", brandId);
        }

        String userCredentials = BelsatroSettings.getString(R.string.api_username) + ":" + BelsatroSettings.getString(R.string.api_password);
        // NO_WRAP keeps the Base64 output on one line, because a line break would corrupt the
        // header value.
        String auth = "Basic " + Base64.encodeToString(userCredentials.getBytes(), Base64.NO_WRAP);
        requestBuilder.header("Authorization", auth);

        // This runs after the common headers are set. Because header() replaces a same-named
        // value, a subclass can override any of them here.
        setupRequest(requestBuilder);
        Request request = requestBuilder.build();

        return request;
    }

    /**
     * Implementations must at least set a URL, because OkHttp's build() fails without one.
     */
    protected abstract void setupRequest(Request.Builder requestBuilder);

    @Override
    public void onBeforeRequest() {
    }

    @Override
    public void onError(int responseCode, Response okResponse) {
    }

    @Override
    public void onSuccess(int responseCode, Response okResponse) {
    }

    @Override
    public void onAfterRequest(boolean successful) {
        super.onAfterRequest(successful);
    }


    @Override
    public void runRequest() {
        BelsatroApi.getInstance().runCommand(this);
    }

    protected void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    protected String urlEncode(String urlDecoded) {
        try {
            urlDecoded = URLEncoder.encode(urlDecoded, "utf-8");
        } catch (UnsupportedEncodingException err) {
        }
        // URLEncoder uses form encoding, so "a b" becomes "a+b", and this replacement turns it
        // into "a%20b". A literal plus is already "%2B", so it is not affected.
        return urlDecoded.replace("+", "%20");
    }
}
