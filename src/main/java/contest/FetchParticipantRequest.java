package contest;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.service.web.request.WebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;
import core.SdkCore;
import http.ApiResponse;
import http.RequestBuilder;
import json.JsonInput;

import java.util.Date;
import java.util.HashMap;

/**
 * Fetches one participant without authorization and stores it on success.
 */
public final class FetchParticipantRequest extends WebRequest<JsonInput, ApiResponse> {

    public final String participantKey;
    public final Date timestamp;

    public FetchParticipantRequest(String participantKey) {
        super("FetchSingleParticipant[" + participantKey + "]", new TextParser(), new FileParser(1));
        this.participantKey = participantKey;
        // Taken once at construction, so a retried request reuses the same minute-rounded
        // timestamp.
        this.timestamp = BelsatroUtil.time().getDateNowLastMinute();

        isSingleton = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(RequestBuilder request) {
        HashMap<String, String> pDict = new HashMap<>();
        pDict.put("timestamp", BelsatroUtil.time().timeServerFormat(timestamp));
        String url = BelsatroUtil.api().makeServerXUrl(SdkCore.getStringRes(R.string.url_get_participant, participantKey), pDict);
        request.url(url);
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, ApiResponse error) {
        logWarning("Fetch of participant %s failed!", participantKey);
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonInput input) {
        if (input == null) {
            return;
        }
        // Parse the participant and store it
        Gson gson = BelsatroRealm.getGsonParser();
        // The whole body is parsed as a single participant; a null result stores nothing.
        BelsatroParticipantData data = (BelsatroParticipantData) gson.e(input, BelsatroParticipantData.class);
        if (data != null) {
            BelsatroRealmHelper.transaction(new ActionDispatcher(3, this, data))
                    .runTransactionSync();
        }
    }

}
