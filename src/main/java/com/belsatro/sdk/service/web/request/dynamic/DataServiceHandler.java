/*
 * Handles requests to the data service: adds the common headers and basic auth, and can append a
 * timestamp query parameter. It turns itself off when the config disables the data service, or
 * when recent failures recorded under its request ID reach a limit, so DynamicRequest moves on to
 * the fallback handler. Instances come only from the static factory, which attaches the URL setup
 * lambda.
 */
package com.belsatro.sdk.service.web.request.dynamic;

import android.text.TextUtils;
import android.util.Base64;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.WebAnalytics;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class DataServiceHandler extends RequestHandler<JsonReader, Response> {

    private static final String TIMESTAMP_QUERY_PARAM = "timestamp";
    private String brandId;
    /**
     * Number of counted failures at which the handler turns off; zero or less means there is no
     * limit.
     */
    private int failureLimit = 2;
    /**
     * How long a failure made with a working connection keeps counting: five minutes by default.
     */
    private long failureExpirationDelay = TimeUnit.MINUTES.toMillis(5);

    private DataServiceHandler() {
    }

    /**
     * Counts failures recorded under this handler's request ID. Invalid responses count no matter
     * how old they are. Other failures count only when a connection was present and they are newer
     * than failureExpirationDelay: with the default, a failure four minutes old counts and one six
     * minutes old does not.
     */
    private int countFailures() {
        List<WebAnalytics.RequestFailInfo> failures = WebAnalytics.getInstance().getFailures(getRequestID());
        int count = 0;
        for (int i = 0; i < failures.size(); i++) {
            WebAnalytics.RequestFailInfo info = failures.get(i);
            if (info.isInvalidResponse()) {
                count++;
                continue;
            }
            if (info.isHadInternetConnection() && info.getTime() != null
                    && Calendar.getInstance().getTime().getTime() - info.getTime().getTime() < failureExpirationDelay) {
                count++;
            }
        }
        return count;
    }

    public static RequestHandler<JsonReader, Response> request(RequestSetup setup) {
        return new DataServiceHandler().setupRequest(setup);
    }

    private void setupHeaders(Request.Builder builder) {
        // Called for its side effect before the static BelsatroSettings accessors are used.
        BelsatroSettings.getInstance();

        builder.header("Accept-Encoding", "gzip");
        builder.header("User-Agent", BelsatroSettings.getString(R.string.belsatro_user_agent));
        builder.header("belsatro-language", BelsatroSettings.config().getDefaultLanguage());
        builder.header("belsatro-platform", "android");
        builder.header("belsatro-version", BelsatroSettings.config().getVersionName());

        // The user and token headers are sent only for logged-in users, and the user header is
        // skipped when the ID is empty.
        if (BelsatroSettings.user().isLoggedIn()) {
            String user = BelsatroSettings.user().getMyUserID();
            if (!TextUtils.isEmpty(user)) {
                builder.header("belsatro-user", user);
            }
            builder.header("belsatro-login_token", BelsatroSettings.user().getToken());
        }

        if (!TextUtils.isEmpty(this.brandId)) {
            builder.header("belsatro-brand", this.brandId);
        }

        String authKey = BelsatroSettings.getString(R.string.api_username) + ":" + BelsatroSettings.getString(R.string.api_password);
        // NO_WRAP keeps the Base64 output on one line, as a header value must be.
        String encoding = Base64.encodeToString(authKey.getBytes(), Base64.NO_WRAP);

        builder.header("Authorization", "Basic " + encoding);

    }

    @Override
    public boolean isEnabled() {
        if (super.isEnabled() && BelsatroSettings.config().isDataServiceEnabled()) {
            // Example with limit 2: one old invalid response plus one connected failure from two
            // minutes ago gives a count of 2, so the handler is off. Three minutes later the
            // second failure has expired, the count drops to 1 and the handler is on again.
            return failureLimit <= 0 || (failureLimit > countFailures());
        }
        return false;
    }

    @Override
    void onRequestSetup(Request.Builder builder) {
        // Headers go first, then the setup lambda sets the URL and, in some requests, the
        // timestamp. The URL must exist before build() below, because OkHttp throws when none was
        // set.
        setupHeaders(builder);
        super.onRequestSetup(builder);

        // The request is built only to read back the URL; the builder itself stays in use.
        Request request = builder.build();
        HttpUrl url = request.url();
        HttpUrl.Builder newUrlBuilder = url.newBuilder();
        if (timestamp != null) {
            // Adds a timestamp parameter in server time format after whatever query the setup
            // lambda produced.
            newUrlBuilder.addQueryParameter(TIMESTAMP_QUERY_PARAM, BelsatroUtil.time().timeServerFormat(timestamp));
        }
        builder.url(newUrlBuilder.build());
    }

    public DataServiceHandler setFailureExpirationDelay(long failureExpirationDelay) {
        this.failureExpirationDelay = failureExpirationDelay;
        return this;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public DataServiceHandler setFailureLimit(int limit) {
        this.failureLimit = limit;
        return this;
    }
}
