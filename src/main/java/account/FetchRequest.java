/*
 * Builds a fetch request whose URL comes from a string resource passed through the API URL helper,
 * then hands the builder, this request, the URL and the value 10 to a ShareTask run as a Realm
 * transaction. Results are only logged: errors by their string form, successes as indented JSON or
 * as null.
 */
package account;

import app.dispatch2.ShareTask;
import app.net.ResponseParser;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class FetchRequest extends BelsatroWebRequest {

    public static final int DEFAULT_MODE = 0;

    public FetchRequest(ResponseParser p1, ResponseParser p2) {
        super(p1, p2);
    }

    @Override
    public final void addHeaders(Request.Builder requestBuilder) {
        // The resource string becomes a full API URL first, so the same value is set on the
        // builder and passed to the task.
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_fetch_remote_url));
        requestBuilder.url(url);
        // The builder itself is passed in, so the task sees the instance whose URL was just set.
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new ShareTask(this, requestBuilder, url, 10)).runTransactionSync();
    }

    @Override
    public final void onErrorResult(int err, Object errorResult) {
        if (errorResult != null) {
            logDebug("errorResult: %s", errorResult.toString());
        }
    }

    @Override
    public final void onSuccessResult(int err, Object argument) {
        // The cast runs before the null check; null passes it, but any value that is not a
        // JSONObject throws ClassCastException here.
        JSONObject result = (JSONObject) argument;

        if(result != null){
            try {
                // toString(2) indents by two spaces. It may throw JSONException, which is logged
                // through logError rather than passed on.
                logDebug("handleSuccessResult: %s\nJSON: %s", err, result.toString(2));
            } catch (JSONException e) {
                logError(e, "Error reading JSON response");
            }
        } else {
            logDebug("handleSuccessResult: %s\nJSON: null", err);
        }
    }


    @Override
    public final void notifySuccess(int resultFlag) {

    }

    @Override
    public final void notifyError(int resultFlag) {

    }
}
