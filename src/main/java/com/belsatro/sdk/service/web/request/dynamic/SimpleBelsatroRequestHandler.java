/*
 * Adds the same common headers and basic auth as the data-service handler, then runs the setup
 * lambda. It adds no timestamp parameter and never disables itself on failures, so it stays
 * enabled unless setEnabled turns it off. FetchSingleParticipant uses it as the fallback handler.
 * Instances come only from the static factory.
 */
package com.belsatro.sdk.service.web.request.dynamic;

import android.text.TextUtils;
import android.util.Base64;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.settings.BelsatroSettings;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

/**
 * A simple version of DataServiceHandler without the api failure handling stuff
 */
public class SimpleBelsatroRequestHandler extends RequestHandler<JsonReader, Response> {

    private String brandId;

    private SimpleBelsatroRequestHandler() {
    }

    public static RequestHandler<JsonReader, Response> request(RequestSetup setup) {
        return new SimpleBelsatroRequestHandler().setupRequest(setup);
    }

    private void setupHeaders(Request.Builder builder) {
        // Called for its side effect before the static BelsatroSettings accessors are used.
        BelsatroSettings.getInstance();

        builder.header("Accept-Encoding", "gzip");
        builder.header("User-Agent", BelsatroSettings.getString(R.string.belsatro_user_agent));
        builder.header("belsatro-language", BelsatroSettings.config().getDefaultLanguage());
        builder.header("belsatro-platform", "android");
        builder.header("belsatro-version", BelsatroSettings.config().getVersionName());

        // Login headers are sent only for logged-in users, and the user header is left out when
        // the ID is empty.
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

        // NO_WRAP keeps the encoded credentials on one line, as a header value must be.
        String authKey = BelsatroSettings.getString(R.string.api_username) + ":" + BelsatroSettings.getString(R.string.api_password);
        String encoding = Base64.encodeToString(authKey.getBytes(), Base64.NO_WRAP);

        builder.header("Authorization", "Basic " + encoding);

    }

    @Override
    void onRequestSetup(Request.Builder builder) {
        // Headers are set before the lambda runs, so any header the lambda sets with header()
        // replaces the default of the same name.
        setupHeaders(builder);
        super.onRequestSetup(builder);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
