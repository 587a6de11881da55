package account;

import android.util.Base64;

import com.belsatro.sdk.service.web.request.WebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.x_2;

import core.SdkCore;
import belsatro.sdk.core.UserSession;

import device.DeviceIdentity;

import httpclient.ApiResponse;
import httpclient.RequestBuilder;
import httpclient.RequestPayload;

import java.util.HashMap;

import jsonstream.JsonInput;

import lazy.IndexedSupplier;

import app.net.FileParser;
import app.net.TextParser;

import text.StringUtils;

/**
 * Swaps the stored refresh token and the device token for new access and refresh tokens.
 */
public final class RefreshTokenRequest extends WebRequest {
    public final IndexedSupplier deviceToken = new IndexedSupplier(15);

    public RefreshTokenRequest()
    {
        super(new TextParser(), new FileParser(1));
        requiresAuthentication = true;
        highPriority = true;
    }

    @Override
    public final void onSuccessResult(int statusCode, Object meta)
    {
        JsonInput input = (JsonInput) meta;
        if (input == null) return;

        x_2 tokenJson = BelsatroUtil.api().readJsonObject(input);
        if (tokenJson == null) return;

        String accessToken = tokenJson.C("access_token").x();
        // The refresh token is stored only when a non-empty access token came back, so an empty
        // reply keeps the old pair.
        if (!StringUtils.isEmpty(accessToken)) {
            SdkCore.instance.userSession.storeAccessToken(accessToken);
            String refreshToken = tokenJson.C("refresh_token").x();
            SdkCore.instance.userSession.storeRefreshToken(refreshToken);
        }
    }

    @Override
    public final void onErrorResult(int statusCode, Object body)
    {
        ApiResponse response = (ApiResponse) body;

        // A 401 means the refresh was rejected, so the session is logged out.
        if (statusCode == 401) {
            SdkCore.instance.userSession.logout();
        }
    }

    @Override
    public final void addHeaders(RequestBuilder builder)
    {
        HashMap<String, String> params = new HashMap();
        String deviceTok = ((DeviceIdentity) deviceToken.value).getDeviceToken();
        params.put("u", UserSession.getUserKey());
        String url = BelsatroUtil.api().makeApiUrl(SdkCore.getStringRes(2131951682), params);
        UserSession session = SdkCore.instance.userSession;
        // the stored refresh token is kept Base64-encoded and has to be decoded by the session
        String storedToken = SdkCore.instance.preferences.getString("belsatro_user_refresh_token", null);
        builder.header("Belsatro-Refresh-Token",
                !StringUtils.isEmpty(storedToken) ? session.decryptToken(Base64.decode(storedToken, 0)) : storedToken);
        builder.header("Belsatro-Device-Token", deviceTok);

        // The POST is sent with an empty body, since the data travels in the headers.
        byte[] bytes = new byte[0];
        RequestPayload body = new RequestPayload(0, 0, null, bytes);

        builder.url(url);
        builder.method("POST", body);
    }

    @Override
    public final void notifySuccess(int statusCode) {}
}
