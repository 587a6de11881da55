/*
 * Registers a Firebase push token with the server, using the provider key and Firebase project
 * from the cached app profile both in the endpoint and in the JSON body. On success, registered is
 * set only for status 201, and the response is passed to the session's handleLoginResult. On
 * error, the parsed error entries are added to results.
 */
package account;

import okhttp3.Request;
import okhttp3.RequestBody;

import data.loader.CacheFactory;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import java.util.ArrayList;

import com.google.gson.stream.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkWebRequest;
import app.net.TextParser;

public final class RegisterPushTokenRequest extends BelsatroWebRequest {
    public boolean registered = false;
    public final ArrayList results = new ArrayList();
    public final String firebaseToken;

    public RegisterPushTokenRequest(String fbToken)
    {
        super(new TextParser(), new TextParser());
        firebaseToken = fbToken;
        sendAuthorization = true;
    }

    @Override
    public final void onSuccessResult(int statusCode, Object data)
    {
        JsonReader response = (JsonReader) data;
        if (response != null) {
            // Only 201 counts as registered; any other success code, such as 200, sets false.
            registered = statusCode == 201;
            BelsatroSdk.instance.userSession.handleLoginResult(response);
        }
    }

    @Override
    public final void addHeaders(Request.Builder builder)
    {
        BelsatroAppData ds = (BelsatroAppData) CacheFactory.appHelper(CacheFactory.getDefaultKey()).loadData();
        // Without cached app data or a studio profile, this returns before any URL, body or method
        // is set on the builder.
        if (ds == null || ds.getStudioAppProfile() == null) return;

        String userValue = ds.getStudioAppProfile().getProviderKey();
        String providerValue = ds.getStudioAppProfile().getFirebaseProject();
        // The endpoint is formatted with the provider key first and the Firebase project second.
        String endpoint = BelsatroSdk.getStringRes(2131951684, userValue, providerValue);
        String endpointUrl = BelsatroUtil.api().makeApiUrl(endpoint);

        JSONObject obj = new JSONObject();
        try {
            obj.put("provider", userValue);
            obj.put("firebase_token", firebaseToken);
            logDebug("POST:\n%s", obj.toString(2));
        } catch (JSONException ex) {
            // The body is still sent after a JSON failure, possibly missing fields.
            logError(ex, "Error making JSON");
        }

        String bodyDump = obj.toString();
        RequestBody finalPayload = RequestBody.create(bodyDump, OkWebRequest.JSON_MEDIA_TYPE);
        builder.url(endpointUrl);
        builder.method("POST", finalPayload);
    }

    @Override
    public final void onErrorResult(int statusCode, Object data)
    {
        JsonReader response = (JsonReader) data;
        if (response != null) {
            // Errors pile up across calls, because results is never cleared here.
            results.addAll(ErrorData.readErrors(response));
        }
    }
}
