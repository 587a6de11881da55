package sdk;

import auth.LoginCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.net.TextParser;

import com.google.gson.stream.JsonReader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Registers an anonymous user for the provider (POST with an empty body) and signs the session in
 * with the returned tokens; the app layer's copy of ProviderAnonymousRegistrationRequest.
 */
public final class AnonymousLogin extends BelsatroWebRequest<JsonReader, JsonReader> {
    public final String altProviderId;
    public final LoginCallback callback;
    public final List<ErrorData> errors = new ArrayList<>();

    public AnonymousLogin(String altProviderId, LoginCallback callback) {
        // The tag includes the provider id, so requests for different providers are kept apart.
        super("AnonymousLogin[" + altProviderId + "]", new TextParser(), new TextParser());
        this.altProviderId = altProviderId;
        this.callback = callback;
        // Only one anonymous account is created per run.
        skipIfOngoing = true;
    }

    @Override
    public final void addHeaders(Request.Builder builder) {
        // The provider id is formatted into the registration path.
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.api_register_anonymous_alt_provider, altProviderId));
        builder.url(url);
        // The POST has an empty body and no media type.
        builder.post(RequestBody.create(new byte[0], null));
    }

    @Override
    public final void onSuccessResult(int code, JsonReader result) {
        // A null body leaves the session unchanged.
        if (result != null) {
            BelsatroSdk.instance.userSession.handleLoginResult(result);
        }
    }

    @Override
    public final void onErrorResult(int code, JsonReader result) {
        if (result != null) {
            // Errors build up across error results, and notifyError reports only the first.
            errors.addAll(ErrorData.readErrors(result));
        }
    }

    @Override
    public final void notifySuccess(int code) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void notifyError(int code) {
        if (callback != null) {
            // The first error the server sent, or none when the body had no errors.
            callback.onError(code, errors.isEmpty() ? null : errors.get(0));
        }
    }
}
