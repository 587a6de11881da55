/*
 * Gets a new access token by POSTing an empty body with the stored refresh token and a freshly
 * built device JWT as headers, along with the usual authorization. On success the access token is
 * stored, and the refresh token as well when the response holds a non-null one. A 401 error logs
 * the user out; other errors leave the session untouched. notifySuccess is empty.
 */
package account;

import android.util.Base64;

import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import jwt.JwtBuilder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

import java.util.HashMap;

import com.google.gson.stream.JsonReader;

import app.events.Delegate;

import app.net.FileParser;
import app.net.TextParser;

import util.StringUtils;

public final class RefreshTokenRequest extends BelsatroWebRequest {
    public final Delegate deviceToken = new Delegate(15);

    public RefreshTokenRequest()
    {
        super(new TextParser(), new FileParser(1));
        sendAuthorization = true;
        sendDeviceToken = true;
    }

    @Override
    public final void onSuccessResult(int statusCode, Object meta)
    {
        JsonReader input = (JsonReader) meta;
        if (input == null) return;

        // A missing body or a body that cannot be read as an object ends the method without
        // changing any token.
        JsonObject tokenJson = BelsatroUtil.api().readJsonObject(input);
        if (tokenJson == null) return;

        String accessToken = tokenJson.get("access_token").getAsString();
        // An empty access token leaves both stored tokens unchanged, even if the response also
        // holds a refresh token.
        if (!StringUtils.isEmpty(accessToken)) {
            BelsatroSdk.instance.userSession.storeAccessToken(accessToken);
            // The refresh token is optional: when it is absent or JSON null, the previously stored
            // one is kept.
            if (tokenJson.has("refresh_token") && !tokenJson.get("refresh_token").isJsonNull()) {
                String refreshToken = tokenJson.get("refresh_token").getAsString();
                BelsatroSdk.instance.userSession.storeRefreshToken(refreshToken);
            }
        }
    }

    @Override
    public final void onErrorResult(int statusCode, Object body)
    {
        Response response = (Response) body;

        // A 401 means the refresh was rejected, so the session is ended.
        if (statusCode == 401) {
            BelsatroSdk.instance.userSession.logout();
        }
    }

    @Override
    public final void addHeaders(Request.Builder builder)
    {
        HashMap<String, String> params = new HashMap();
        String deviceTok = ((JwtBuilder) deviceToken.target).build();
        params.put("u", UserSession.getUserKey());
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(2131951682), params);
        UserSession session = BelsatroSdk.instance.userSession;
        // the stored refresh token is kept Base64-encoded and has to be decoded by the session
        String storedToken = BelsatroSdk.instance.preferences.getString("belsatro_user_refresh_token", null);
        // With no stored token the header is left off entirely; an empty stored value is sent
        // without being decoded.
        if (storedToken != null) {
            builder.header("Belsatro-Refresh-Token",
                    !StringUtils.isEmpty(storedToken) ? session.decrypt(Base64.decode(storedToken, 0)) : storedToken);
        }
        builder.header("Belsatro-Device-Token", deviceTok);

        // OkHttp does not accept a null body for POST, so an empty byte array is sent instead.
        byte[] bytes = new byte[0];
        RequestBody body = RequestBody.create(bytes, null);

        builder.url(url);
        builder.method("POST", body);
    }

    @Override
    public final void notifySuccess(int statusCode) {}
}
