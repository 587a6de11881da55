/*
 * Fetches a single participant by key with a GET, parses the body into a BelsatroParticipantData
 * with the shared Gson parser and stores it through an ActionDispatcher transaction run with
 * runTransactionSync. The timestamp query parameter is fixed at construction to
 * getDateNowLastMinute, so repeated addHeaders calls build the same URL. A failed fetch only logs
 * a warning naming the key.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

public final class FetchParticipantRequest extends BelsatroWebRequest<JsonReader, Response> {
    public static final int DEFAULT_INDEX = 0;

    public final String participantKey;
    public final Date timestamp;

    public FetchParticipantRequest(String participantKey) {
        super("FetchSingleParticipant[" + participantKey + "]", new TextParser(), new FileParser(1));
        this.participantKey = participantKey;
        this.timestamp = BelsatroUtil.time().getDateNowLastMinute();

        // Same flags as the contest fetch: skipIfOngoing set and sendAuthorization cleared.
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> pDict = new HashMap<>();
        pDict.put("timestamp", BelsatroUtil.time().timeServerFormat(timestamp));
        String url = BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.url_get_participant, participantKey), pDict);
        request.url(url);
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
        logWarning("Fetch of participant %s failed!", participantKey);
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        if (input == null) {
            return;
        }
        // Parse the participant and store it
        Gson gson = BelsatroRealm.getGsonParser();
        // The whole reader is consumed as one participant object; a null result skips storing.
        BelsatroParticipantData data = (BelsatroParticipantData) gson.fromJson(input, BelsatroParticipantData.class);
        if (data != null) {
            // The dispatcher is handed this request together with the parsed participant.
            BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new ActionDispatcher(3, this, data))
                    .runTransactionSync();
        }
    }

}
