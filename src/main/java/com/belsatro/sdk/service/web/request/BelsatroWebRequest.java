/*
 * Base class for SDK HTTP requests built on OkWebRequest. getRequestBody assembles shared headers
 * (gzip, a user agent made from app and device details, the API key), then an optional bearer
 * token and an optional HS256 device JWT, and last the headers from the subclass. Most lifecycle
 * hooks are empty; completion is passed to resultListener, a 401 logs out a non-anonymous user
 * before the default error dispatch, and execute enqueues the request on the BelsatroApi
 * singleton.
 */
package com.belsatro.sdk.service.web.request;

import okhttp3.Request;
import okhttp3.Response;

import jwt.JwtBuilder;

import app.event.dispatch.MessageBus;

import android.os.Build;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.net.BelsatroApi;
import app.net.OkWebRequest;
import app.net.ResponseParser;
import app.net.ResultListener;

import util.StringUtils;

public abstract class BelsatroWebRequest<S, E> extends OkWebRequest<S, E> {

    public final MessageBus environment = MessageBus.instance;

    /**
     * Both flags default to false and must be set before the request body is built for their
     * headers to appear.
     */
    public boolean sendDeviceToken = false;
    public boolean sendAuthorization = false;

    public BelsatroWebRequest(ResponseParser successParser, ResponseParser errorParser) {
        super(successParser, errorParser);
    }

    @Override
    public Request getRequestBody() {
        Request.Builder builder = new Request.Builder();

        builder.addHeader("Accept-Encoding", "gzip");
        String appName = BelsatroSdk.getStringRes(R.string.app_name_ignore);
        String appVersion = BelsatroSdk.instance.sdkConfig.getAppVersionName();
        String bundleId = BelsatroSdk.instance.sdkConfig.getDisplayApplicationId();
        int sdkVersion = Build.VERSION.SDK_INT;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The app name is lowercased with spaces turned into hyphens, e.g. "My App" becomes
        // "my-app", giving a user agent like "my-app/1.2 (com.example; Android; 33; Maker;
        // Model)"; an empty or null name is used as is.
        String formattedAppName = !StringUtils.isEmpty(appName) ? appName.toLowerCase().replace(" ", "-") : appName;
        String userAgent = formattedAppName + "/" + appVersion + " (" + bundleId + "; Android; " + sdkVersion
                + "; " + manufacturer + "; " + model + ")";
        builder.addHeader("User-Agent", userAgent);
        builder.addHeader("belsatro-dev-key", BelsatroSdk.instance.sdkConfig.getApiKey());

        if (sendAuthorization) {
            String accessToken = BelsatroSdk.instance.userSession.getAccessToken();
            builder.addHeader("Authorization", "Bearer " + accessToken);
        }

        if (sendDeviceToken) {
            String deviceSecret = BelsatroSdk.instance.userSession.getOrCreateDeviceSecret();
            // The JWT is signed with a per-device secret that the session creates on first use and
            // reuses afterwards.
            JwtBuilder jwtBuilder = new JwtBuilder(deviceSecret);

            String clientAppName = BelsatroSdk.getStringRes(R.string.app_name_ignore);
            String clientName = !StringUtils.isEmpty(clientAppName)
                    ? clientAppName.toLowerCase().replace(" ", "-") : clientAppName;
            String clientVersion = BelsatroSdk.instance.sdkConfig.getAppVersionName();

            jwtBuilder.addHeader("alg", "HS256");
            jwtBuilder.addHeader("typ", "JWT");

            jwtBuilder.addClaim("device_id", BelsatroSdk.instance.sdkConfig.getDeviceId());
            jwtBuilder.addClaim("os", "Android " + sdkVersion);
            jwtBuilder.addClaim("model", manufacturer + " " + model);
            jwtBuilder.addClaim("client", clientName + " " + clientVersion);
            // JWT issued-at is in seconds, so the millisecond clock is divided by 1000, e.g.
            // 1700000000123 ms becomes 1700000000.
            jwtBuilder.setIssuedAt(BelsatroUtil.time().getMsNow() / 1000L);

            builder.addHeader("Belsatro-Device-Token", jwtBuilder.build());
        }

        // Subclass headers are added after the shared ones; addHeader appends, so a subclass
        // header with the same name sits beside the shared one rather than replacing it.
        addHeaders(builder);

        return builder.build();
    }

    public abstract void addHeaders(Request.Builder builder);

    @Override
    public void prepare() {
    }

    @Override
    public void notifySuccess(int code) {
    }

    @Override
    public void notifyError(int error) {
    }

    @Override
    public void onFinished(boolean success) {
        // The listener is read once into a local so the null check and the call use the same
        // reference.
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(success);
        }
    }

    @Override
    public void dispatchError(int code, Response response) {
        // Unauthorized: log out a signed-in user
        if (code == 401 && !BelsatroSdk.instance.userSession.isAnonymous()) {
            BelsatroSdk.instance.userSession.logout();
        }
        super.dispatchError(code, response);
    }

    @Override
    public final void dispatchSuccess(int code, Response response) {
        super.dispatchSuccess(code, response);
    }

    public final void execute() {
        BelsatroApi.getInstance().enqueue(this);
    }

    public BelsatroWebRequest(String url, ResponseParser successParser, ResponseParser errorParser) {
        super(url, successParser, errorParser);
    }
}
