package app.convo.request;

import okhttp3.Request;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import app.sdk.task.AppDataInterceptTask;

import java.util.HashMap;

import app.net.ResponseParser;

/**
 * A request for deleting a Convo by key.
 */
public final class DeleteConvoRequest extends BelsatroWebRequest {
    /* Input parameters: */
    public String convoKey;

    /**
     * Creates a new request.
     *
     * @param tag           the tag of the request.
     * @param parser        to parse the SUCCESS respond.
     * @param errorParser   to parse the ERROR respond.
     */
    public DeleteConvoRequest(final String tag, final ResponseParser parser, final ResponseParser errorParser) {
        super(tag, parser, errorParser);
    }

    @Override
    public final void addHeaders(final Request.Builder builder) {
        final HashMap<String, String> parameters = new HashMap<>();
        // The user key goes in the "u" query parameter; the convo key is placed in the path
        // through the string resource.
        parameters.put("u", UserSession.getUserKey());
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_sdk_api_delete_convo, convoKey), parameters);
        builder.url(url);
        // DELETE with an empty body constant.
        builder.delete();
    }

    @Override
    public final void onErrorResult(final int requestCode, final Object response) {
        // Errors are ignored.
    }

    @Override
    public final void onSuccessResult(final int requestCode, final Object jsonInput) {
        // Local changes happen only after the server confirmed the delete, and synchronously
        // before this returns.
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new AppDataInterceptTask(this, 17)).runTransactionSync();
    }
}
