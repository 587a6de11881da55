/*
 * Builds and handles one POST to the login API. addHeaders chooses the endpoint and the JSON body
 * and adds a device-token header. The result hooks record either the success flag plus a session
 * update, or the parsed error list. Callers set listeners on the instance and call execute, and
 * listeners such as ResultForwarder later read success and items from this object.
 */
package app.login;

import android.text.TextUtils;

import app.events.Delegate;
import belsatro.sdk.core.BelsatroSdk;
import jwt.JwtBuilder;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.google.gson.stream.JsonReader;
import app.net.OkWebRequest;
import app.net.TextParser;

import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequest extends com.belsatro.sdk.service.web.request.BelsatroWebRequest {
    public final String firebaseToken;
    public final String email;
    public final String password;
    /**
     * Errors parsed from failed responses are appended here and nothing clears the list, so
     * repeated error results on one instance accumulate.
     */
    public final ArrayList items = new ArrayList<>();
    public boolean success = false;

    public final Delegate tokenHolder = new Delegate(15);

    public AuthRequest(String firebaseToken) {
        super(new TextParser(), new TextParser());
        this.firebaseToken = firebaseToken;
        this.email = null;
        this.password = null;
    }

    public AuthRequest(String email, String password, String firebaseToken) {
        super(new TextParser(), new TextParser());
        this.firebaseToken = firebaseToken;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void onErrorResult(int responseCode, Object result) {
        JsonReader json = (JsonReader)result;
        if(json != null) {
            items.addAll(com.belsatro.sdk.service.web.request.ErrorData.readErrors(json));
        }
    }

    @Override
    public final void onSuccessResult(int responseCode, Object result) {
        JsonReader json = (JsonReader)result;
        if(json != null) {
            // Only HTTP 201 counts as success. A 200, for example, leaves success false even
            // though the session still processes the body.
            success = responseCode == 201;
            BelsatroSdk.instance.userSession.handleLoginResult(json);
        }
    }

    @Override
    public final void addHeaders(Request.Builder builder) {
        String password = this.password;
        String email = this.email;

        ApiUtilEngine sdk = BelsatroUtil.api();
        // Both preference lookups fall back to an empty string, so a missing key is passed into
        // the URL format instead of raising an error.
        String providerKey = BelsatroSdk.instance.preferences.getString("BELSATRO_PROVIDER_KEY", "");
        String url = sdk.makeApiUrl(BelsatroSdk.getStringRes(2131951647, providerKey, BelsatroSdk.instance.preferences.getString("BELSATRO_FIREBASE_KEY", "")));

        JSONObject obb = new JSONObject();
        try {
            // with both email and password set, the request goes to a different endpoint
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                obb.put("email", email);
                obb.put("password", password);
                ApiUtilEngine sdk2 = BelsatroUtil.api();
                Object[] args4 = new Object[]{BelsatroSdk.instance.preferences.getString("BELSATRO_PROVIDER_KEY", ""), BelsatroSdk.instance.preferences.getString("BELSATRO_FIREBASE_KEY", "")};
                url = sdk2.makeApiUrl(BelsatroSdk.getStringRes(2131951648, args4));
            }
            else obb.put("firebase_token", this.firebaseToken);
        } catch (JSONException e) {
            // After a JSONException the request is still sent, carrying whatever fields were put
            // before the failure.
            logError(e, "Error making JSON");
        }

        String apim = obb.toString();
        RequestBody body = RequestBody.create(apim, OkWebRequest.JSON_MEDIA_TYPE);
        // The header value is built from whatever JwtBuilder the delegate currently targets, once
        // per call to addHeaders.
        builder.header("Belsatro-Device-Token", ((JwtBuilder)tokenHolder.target).build());
        builder.url(url);
        builder.method("POST", body);
    }
}
