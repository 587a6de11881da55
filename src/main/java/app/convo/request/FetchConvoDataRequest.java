/*
 * Fetches one convo's content and saves it to Realm: addHeaders builds a GET URL from the convo
 * key, and onSuccessResult parses the whole response as one ConvoData and hands it to a
 * synchronous Realm transaction.
 */
package app.convo.request;

import okhttp3.Request;
import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.sdk.task.AppDataInterceptTask;

import app.net.FileParser;
import app.net.TextParser;

import java.util.HashMap;

/**
 * A request for fetching the Convo content and update it to the database.
 */
public final class FetchConvoDataRequest extends BelsatroWebRequest {
    /* Input parameters: */
    public final String convoKey;

    /**
     * Creates a new request.
     *
     * @param convoKey    the key of target Convo.
     */
    public FetchConvoDataRequest(final String convoKey) {
        // Every instance shares this fixed tag, unlike the channel fetch, whose tag includes the
        // convo key.
        super("FetchConvoData", new TextParser(), new FileParser(1));
        this.convoKey = convoKey;
    }

    @Override
    public final void addHeaders(final Request.Builder builder) {
        // No user key or other parameter is added here; the convo key only fills the URL template.
        final HashMap<String, String> parameters = new HashMap<>();
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_sdk_api_fetch_convo_content, convoKey), parameters);
        builder.url(url);
        builder.get();
    }

    @Override
    public final void onErrorResult(final int requestCode, final Object response) {
        // Errors are ignored.
    }

    @Override
    public final void onSuccessResult(final int requestCode, final Object result) {
        final JsonReader jsonInput = (JsonReader) result;
        // The whole body maps to one ConvoData through the SDK's shared Gson parser, with no
        // per-field reading as in the channel fetch.
        final ConvoData convoData = BelsatroRealm.getGsonParser().fromJson(jsonInput, ConvoData.class);
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new AppDataInterceptTask(convoData, 18)).runTransactionSync();
    }
}
