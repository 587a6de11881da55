package app.convo.request;

import Ca.B_2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.service.web.request.WebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import core.SdkCore;
import belsatro.sdk.core.UserSession;

import app.net.FileParser;
import app.net.TextParser;

import app.contest.voting.ParticipantVoteTransaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import t9.b_2;

/**
 * A request for fetching the Convo Channel content and update it to the database.
 */
public final class FetchConvoChannelsRequest extends WebRequest {
    /* Input parameters: */
    public final String convoKey;

    /**
     * Creates a new request.
     *
     * @param convoKey      the key of target Convo.
     */
    public FetchConvoChannelsRequest(final String convoKey) {
        // The tag includes the convo key so fetches for different convos stay apart; forceRequest
        // is set for every fetch.
        super("FetchConvoChannel[" + convoKey +"]", new TextParser(), new FileParser(1));
        this.convoKey = convoKey;
        forceRequest = true;
    }

    @Override
    public final void addHeaders(final B_2 builder) {
        final HashMap<String, String> parameters = new HashMap<>();
        // The channel list is per user, so the user key is sent.
        parameters.put("u", UserSession.getUserKey());
        final String url = BelsatroUtil.api().makeApiUrl(SdkCore.getStringRes(R.string.belsatro_sdk_api_fetch_convo_channels, convoKey), parameters);
        builder.f(url);
        builder.c();
    }

    @Override
    public final void onErrorResult(final int requestCode, final Object response) {
        // Errors are ignored.
    }

    @Override
    public final void onSuccessResult(final int requestCode, final Object result) {
        final b_2 jsonInput = (b_2) result;
        // A null body stores nothing, and no transaction runs.
        if (jsonInput != null) {
            final List<ConvoChannelData> channelsList = new ArrayList<>();
            final Gson parser = BelsatroRealm.getGsonParser();
            try {
                jsonInput.f();
                while (jsonInput.g0()) {
                    final String name = jsonInput.n0();
                    switch (name) {
                        // Only "convo_channels" is read; each item is tagged with this convo key
                        // because the items themselves are not linked to it.
                        case "convo_channels":
                            jsonInput.a();
                            while (jsonInput.g0()) {
                                final ConvoChannelData data = parser.e(jsonInput, ConvoChannelData.class);
                                // Items that parse to null are skipped.
                                if (data != null) {
                                    data.setConvoKey(convoKey);
                                    channelsList.add(data);
                                }
                            }
                            jsonInput.A();
                            break;
                        default:
                            // Unknown fields are skipped whole so the reader stays at the next
                            // name.
                            jsonInput.z0();
                            break;
                    }
                }
            } catch (IOException e) {
                // A malformed stream throws unchecked, and nothing is stored for that response.
                throw new RuntimeException(e);
            }

            // The whole parsed list is written in one synchronous transaction.
            BelsatroRealmHelper.transaction(new ParticipantVoteTransaction(2, channelsList)).runTransactionSync();
        }
    }
}
