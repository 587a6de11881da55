/*
 * Sends the signed-in user's profile sync with authorization on, using a URL resource formatted
 * with the user key plus a "u" parameter. Once the URL is set, the builder goes to an
 * ActionDispatcher run as a Realm transaction. A non-null success result is handed to the user
 * session as a JsonReader for login handling. Success and failure are then signalled through the
 * environment as message 3 and event 2.
 */
package account;

import android.os.Message;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import okhttp3.Request;

import java.util.HashMap;

import com.google.gson.stream.JsonReader;

import org.json.JSONObject;

public final class ProfileSyncRequest extends BelsatroWebRequest {

    public static final int DEFAULT_MODE = 0;
    public final String token;

    public ProfileSyncRequest(String token) {
        // The text and file parsers go to the base class before the token and authorization flag
        // are set.
        super(new TextParser(), new FileParser(0));
        this.token = token;
        sendAuthorization = true;
    }

    @Override
    public final void addHeaders(Request.Builder requestBuilder) {
        // One user key fills both the URL resource and the "u" parameter, so the two always match.
        final HashMap<String, String> params = new HashMap<>();
        String userKey = UserSession.getUserKey();
        params.put("u", userKey);
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_profile_sync_url, userKey), params);
        requestBuilder.url(url);
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new ActionDispatcher(11, this, requestBuilder)).runTransactionSync();
    }

    @Override
    public final void onErrorResult(int err, Object errorResult) {
        if (errorResult != null) {
            // The cast assumes a JSONObject; any other non-null type throws ClassCastException
            // here.
            logDebug("errorResult: %s", ((JSONObject) errorResult).toString());
        }
    }

    @Override
    public final void onSuccessResult(int err, Object argument) {
        // A null result skips login handling; any other value must be a JsonReader.
        if (argument != null) {
            UserSession session = BelsatroSdk.instance.userSession;
            session.handleLoginResult((JsonReader) argument);
        }
    }

    @Override
    public final void notifySuccess(int resultFlag) {
        // A message with no target carries what 3, arg1 the result flag and arg2 0; flag 1 gives
        // (3, 1, 0).
        environment.dispatchMessage(Message.obtain(null, 3, resultFlag, 0));
    }

    @Override
    public final void notifyError(int resultFlag) {
        environment.postEvent(2);
    }
}
