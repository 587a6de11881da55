/*
 * Trades a signed device token for access and refresh tokens from a given provider by POSTing a
 * JSON body holding only the provider name. Authorization is off and the device token is on, so
 * the request is authenticated by the device JWT built in addHeaders. On success both tokens go
 * into the user session and the JSON is applied in a synchronous Realm transaction. On error the
 * parsed ProviderError is kept in the response field and a runnable is scheduled through
 * StateHolder; notifyError later sends that same field out in a message, so onErrorResult has to
 * run first for the message to carry the error.
 */
package account;

import android.os.Message;

import okhttp3.Request;
import okhttp3.RequestBody;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import jwt.JwtBuilder;

import io.realm.Realm;

import com.google.gson.stream.JsonReader;

import app.events.Delegate;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.FileParser;
import app.net.OkWebRequest;
import app.net.TextParser;

import tasks.IndexedRunnable;

import app.core.StateHolder;

import app.sdk.task.AppDataInterceptTask;

public abstract class DeviceTokenRequest extends BelsatroWebRequest {
    public static final int UNSET;
    public ProviderError response;
    public final Delegate deviceToken = new Delegate(15);
    public final String provider;

    static {
        UNSET = 0;
    }

    public DeviceTokenRequest(String tokenProvider)
    {
        super(new FileParser(0), new TextParser());
        provider = tokenProvider;
        sendAuthorization = false;
        sendDeviceToken = true;
    }

    @Override
    public final void onErrorResult(int statusCode, Object upload)
    {
        JsonReader response = (JsonReader) upload;
        // Overwrites any earlier error, so notifyError always reports the most recent parsed
        // failure.
        this.response = ProviderError.parse(response);
        StateHolder.execute(new IndexedRunnable(this, statusCode, 2));
    }

    @Override
    public final void onSuccessResult(int statusCode, Object raw)
    {
        JSONObject json = (JSONObject) raw;
        // A null body skips both token storage and the Realm transaction.
        if (json != null) {
            BelsatroSdk.instance.userSession
                    .storeAccessToken(json.optString("access_token"));
            BelsatroSdk.instance.userSession
                    .storeRefreshToken(json.optString("refresh_token"));
            // Runs synchronously, so the app data is written before onSuccessResult returns.
            BelsatroRealmHelper.transaction((Realm.Transaction) new AppDataInterceptTask(json, 21))
                    .runTransactionSync();
        }
    }

    @Override
    public final void addHeaders(Request.Builder builder)
    {
        ApiUtilEngine api = BelsatroUtil.api();
        String endpoint = BelsatroSdk.getStringRes(2131951683, provider);
        String url = api.makeApiUrl(endpoint);
        // Builds a new JWT from the delegate's target on every call to addHeaders; the target must
        // be a JwtBuilder or the cast throws.
        String deviceTok = ((JwtBuilder) deviceToken.target).build();
        // Only whether a token exists is logged; its value is masked.
        logDebug("DeviceToken: %s", deviceTok != null ? "***" : null);
        builder.header("Belsatro-Device-Token", deviceTok);
        JSONObject obj = new JSONObject();
        try {
            obj.put("provider", provider);
            logDebug("POST:\n%s", obj.toString(2));
        } catch (JSONException ex) {
            logError(ex, "Error making JSON");
        }

        RequestBody requestBody = RequestBody.create(obj.toString(), OkWebRequest.JSON_MEDIA_TYPE);
        builder.url(url);
        builder.method("POST", requestBody);
    }

    /**
     * Called on the main thread with the status code and the parsed error; the default does nothing.
     */
    public void handleRegisterErrors(int statusCode, ProviderError error) {
    }

    @Override
    public final void notifyError(int statusCode)
    {
        // Message code 3 carries the status code in arg1 and the parsed error from onErrorResult
        // in obj.
        Message ev = Message.obtain();
        ev.what = 3;
        ev.obj = response;
        ev.arg1 = statusCode;
        environment.dispatchMessage(ev);
    }
}
