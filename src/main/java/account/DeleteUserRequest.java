/*
 * Sends an authorized HTTP DELETE for the current user's account and records whether the server
 * refused it because the login is too old. The user key is captured once in the constructor and
 * then used both in the endpoint and as the "u" query parameter when addHeaders builds the
 * request. Only the error path keeps state, in credentialTooOld; the success and notify hooks do
 * nothing.
 */
package account;

import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import okhttp3.Request;

import java.util.HashMap;

import com.google.gson.stream.JsonReader;

import org.json.JSONObject;

import app.net.FileParser;
import app.net.TextParser;

public final class DeleteUserRequest extends BelsatroWebRequest {
    public boolean credentialTooOld = false;
    public final String userId;

    public DeleteUserRequest()
    {
        super(new TextParser(), new FileParser(0));
        // Read once here, so the request targets whichever user was signed in when it was created,
        // even if the session changes before it is sent.
        userId = UserSession.getUserKey();
        sendAuthorization = true;
    }

    @Override
    public final void onErrorResult(int statusCode, Object aux)
    {
        JSONObject reason = (JSONObject) aux;
        // A missing error body leaves credentialTooOld at its previous value, false unless an
        // earlier error set it.
        if (reason == null) return;

        logDebug("errorResult: %s", reason.toString());
        // Set only on an exact code match; any other code, or no code, resets it to false.
        credentialTooOld = "CREDENTIAL_TOO_OLD_LOGIN_AGAIN".equals(reason.optString("code"));
    }

    @Override
    public final void addHeaders(Request.Builder builder)
    {
        HashMap<String, String> params = new HashMap();
        params.put("u", userId);
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(2131951652, userId), params);
        builder.addHeader("Content-Type", "application/json");
        builder.url(url);
        builder.delete();
    }

    @Override
    public final void onSuccessResult(int i, Object json)
    {
        JsonReader userJson = (JsonReader) json;
    }

    @Override
    public final void notifySuccess(int i) {}

    @Override
    public final void notifyError(int i) {}
}
