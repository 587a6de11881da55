/*
 * Loads the current user's profile with an authorized GET and passes the streamed response to the
 * session's handleLoginResult. The user key goes both into the endpoint and into the "u" query
 * parameter. On error, notifyError logs the user out for a 403 while signed in, then dispatches
 * message 3 with the status code and, if still available, the user key.
 */
package account;

import android.os.Message;

import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;

import com.google.gson.stream.JsonReader;

import app.net.FileParser;
import app.net.TextParser;

public final class FetchUserRequest extends BelsatroWebRequest {

    public FetchUserRequest()
    {
        super(new TextParser(), new FileParser(1));
        sendAuthorization = true;
    }

    @Override
    public final void onSuccessResult(int statusCode, Object user)
    {
        JsonReader userJson = (JsonReader) user;
        BelsatroSdk.instance.userSession.handleLoginResult(userJson);
    }

    @Override
    public final void onErrorResult(int statusCode, Object data)
    {
        Response response = (Response) data;
    }

    @Override
    public final void addHeaders(Request.Builder builder)
    {
        HashMap<String, String> params = new HashMap();
        String userId = UserSession.getUserKey();
        params.put("u", userId);
        String endpoint = BelsatroSdk.getStringRes(2131951672, userId);
        String url = BelsatroUtil.api().makeApiUrl(endpoint, params);
        builder.url(url);
        builder.get();
    }

    @Override
    public final void notifyError(int statusCode)
    {
        // Only a 403 while signed in ends the session; every other status code is only reported.
        if (statusCode == 403
                && BelsatroSdk.instance.userSession.isLoggedIn()) {
            BelsatroSdk.instance.userSession.logout();
        }

        Message ev = Message.obtain();
        ev.what = 3;
        ev.arg1 = statusCode;
        // Read after any logout above; when it is null, obj stays unset and listeners get only the
        // status code.
        String userId = UserSession.getUserKey();
        if (userId != null)
            ev.obj = userId;
        environment.dispatchMessage(ev);
    }
}
