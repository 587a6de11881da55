package app.purchase;

import app.net.OkWebRequest;
import app.net.TextParser;
import app.vote.ActionDispatcher;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the current state of the subscription bought with a purchase token; the
 * purchase record it answers with is stored (ActionDispatcher kind 9).
 */
public final class PurchaseRequest extends BelsatroWebRequest {
    public static final int DEFAULT_FLAG = 0;

    public final String purchaseToken;

    public PurchaseRequest(String purchaseToken) {
        // The token is part of the request name, so each token gives a distinct name.
        super("UpdateSubscription[" + purchaseToken + "]", new TextParser(), new TextParser());
        this.purchaseToken = purchaseToken;
        skipIfOngoing = true;
        sendAuthorization = true;
    }

    @Override
    public final void addHeaders(Request.Builder builder) {
        // If put fails, the error is only logged and the body goes out without the token.
        JSONObject post = new JSONObject();
        try {
            post.put("purchase_token", purchaseToken);
        } catch (JSONException e) {
            logError(e, "Error making post JSON");
        }
        // Despite the method name, this sets the URL, the method and the body as well.
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.api_post_update_subscription)));
        builder.method("POST", RequestBody.create(post.toString(), OkWebRequest.JSON_MEDIA_TYPE));
    }

    @Override
    public final void onErrorResult(int statusCode, Object error) {
        // Failures are only logged; nothing is stored.
        logError("UpdateSubscription failed[%d] for token[%s]", statusCode, purchaseToken);
    }

    @Override
    public final void onSuccessResult(int statusCode, Object data) {
        // A null payload stores nothing; otherwise the record is written in a Realm transaction
        // run synchronously on the calling thread.
        if (data != null) {
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(9, this, data)).runTransactionSync();
        }
    }
}
