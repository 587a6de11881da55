/*
 * Downloads the channel list of one convo and stores it in Realm. The constructor fixes the convo
 * key, a per-convo tag and authorization, and addHeaders builds the GET URL from that key and the
 * user key. onSuccessResult streams the response, collects each channel in the "convo_channels"
 * array and writes the batch in one synchronous transaction. Failed requests change nothing.
 */
package app.convo.request;

import okhttp3.Request;
import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import app.net.FileParser;
import app.net.TextParser;

import app.contest.voting.ParticipantVoteTransaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A request for fetching the Convo Channel content and update it to the database.
 */
public final class FetchConvoChannelsRequest extends BelsatroWebRequest {
    /** Read by callers only to load this class first. */
    public static final int DEFAULT_INT = 0;
    /* Input parameters: */
    public final String convoKey;

    /**
     * Creates a new request.
     *
     * @param convoKey      the key of target Convo.
     */
    public FetchConvoChannelsRequest(final String convoKey) {
        // The tag includes the convo key so fetches for different convos stay apart; every fetch
        // carries the user's access token.
        super("FetchConvoChannel[" + convoKey +"]", new TextParser(), new FileParser(1));
        this.convoKey = convoKey;
        sendAuthorization = true;
    }

    @Override
    public final void addHeaders(final Request.Builder builder) {
        final HashMap<String, String> parameters = new HashMap<>();
        // The user key goes into the parameters given to makeApiUrl under "u", while the convo key
        // fills the URL template.
        parameters.put("u", UserSession.getUserKey());
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.belsatro_sdk_api_fetch_convo_channels, convoKey), parameters);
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
        // A null reader skips storage entirely, so no transaction runs.
        if (jsonInput != null) {
            final List<ConvoChannelData> channelsList = new ArrayList<>();
            final Gson parser = BelsatroRealm.getGsonParser();
            try {
                jsonInput.beginObject();
                while (jsonInput.hasNext()) {
                    final String name = jsonInput.nextName();
                    switch (name) {
                        // Only this key is read and any other top-level value is skipped, e.g.
                        // {"count":2,"convo_channels":[A,B]} yields A and B and ignores count.
                        case "convo_channels":
                            jsonInput.beginArray();
                            while (jsonInput.hasNext()) {
                                final ConvoChannelData data = parser.fromJson(jsonInput, ConvoChannelData.class);
                                // A null element parses to null and is dropped; each kept channel
                                // gets this request's convo key before storage.
                                if (data != null) {
                                    data.setConvoKey(convoKey);
                                    channelsList.add(data);
                                }
                            }
                            jsonInput.endArray();
                            break;
                        default:
                            jsonInput.skipValue();
                            break;
                    }
                }
            } catch (IOException e) {
                // A read error surfaces as an unchecked exception, and the transaction below is
                // not reached.
                throw new RuntimeException(e);
            }

            // Runs even with an empty list, for example when the response lacks "convo_channels".
            BelsatroRealmHelper.transaction(new ParticipantVoteTransaction(2, channelsList)).runTransactionSync();
        }
    }
}
