/*
 * Loads one page of a contest's participants. addHeaders builds a GET URL with optional order and
 * next-page parameters plus a timestamp fixed at construction, and onSuccessResult streams the
 * JSON response, collecting participants and the next page key. After parsing, the next page key
 * is stored in the SDK settings map under the hash of the contest key, and the collected
 * participants are written through an ActionDispatcher transaction. dispatchError writes a null
 * token into the same slot, so a failed page leaves the contest with no next page key.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.service.web.request.RequestCallback;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.Gson;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;
import belsatro.sdk.core.SdkConfig;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Fetches the participants of a contest.
 */
public final class FetchParticipantsRequest extends BelsatroWebRequest<JsonReader, Response> implements RequestCallback {

    public final String contestKey;
    /**
     * The token sent with this request; nextPageKey holds the one received in the response.
     */
    public final String nextToken;
    public final ParticipantOrder order;
    public final Date requestTime;

    public String nextPageKey;

    public FetchParticipantsRequest(String contestKey, String nextPageKey, ParticipantOrder order) {
        super("FetchParticipants[" + contestKey + "]next[" + nextPageKey + "]", new TextParser(), new FileParser(1));
        this.contestKey = contestKey;
        this.nextToken = nextPageKey;
        this.order = order;
        this.requestTime = BelsatroUtil.time().getDateNowLastMinute();

        // A null contest key fails construction, so the later null checks on contestKey never take
        // their early exit.
        if (contestKey == null) {
            throw new IllegalStateException("Contest key is null");
        }

        // Unlike the single-item fetches, skipIfOngoing keeps its inherited value here.
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> pDict = new HashMap<>();
        // Null and CONTEST_PARTICIPATION_TIME send no order parameter; MOST_VOTED, for example,
        // adds order=vote_count, and PARTICIPATED still sends participated even though it shares
        // that key.
        if (order != null && order != ParticipantOrder.CONTEST_PARTICIPATION_TIME) {
            pDict.put("order", order.orderKey);
        }
        if (nextToken != null) {
            pDict.put("next", nextToken);
        }
        pDict.put("timestamp", BelsatroUtil.time().timeServerFormat(requestTime));
        String url = BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.url_get_contest_participants, contestKey), pDict);
        logDebug("%s produced this url: %s for contest with key of  %s", tag, url, contestKey);

        request.url(url);

        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void dispatchError(int responseCode, Response responseData) {
        // On failure the contest is left without a next page token
        SdkConfig config = BelsatroSdk.instance.sdkConfig;
        String key = contestKey;
        String token = null;
        if (key == null) {
            return;
        }
        config.logDebug("[%s]NextToken: %s", key, token);
        // token is always null here, so the contest's stored next page key is cleared.
        config.settingsMap.put(key.hashCode(), token);
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        if (input == null) {
            return;
        }
        ArrayList<BelsatroParticipantData> items = new ArrayList<>();
        Gson gson = BelsatroRealm.getGsonParser();
        try {
            // Parse json
            input.beginObject();
            while (input.hasNext()) {
                String name = input.nextName();
                switch (name) {
                    case "next_page_key": {
                        // If the response lacks this key, nextPageKey stays null and a null token
                        // is stored below.
                        nextPageKey = input.nextString();
                        logDebug("Next key: %s", nextPageKey);
                        break;
                    }
                    case "participants": {
                        input.beginArray();
                        while (input.hasNext()) {
                            BelsatroParticipantData participant = (BelsatroParticipantData) gson.fromJson(input, BelsatroParticipantData.class);
                            // Each parsed participant is tagged with this contest and the local
                            // time of parsing before it is stored.
                            participant.setContestKey(contestKey);
                            participant.setInternalUpdateTime(new Date());
                            items.add(participant);
                            logDebug("Participant: %s", participant.getTitle());
                        }
                        input.endArray();
                        break;
                    }
                    default: {
                        logDebug("Skipping[%s]: ", name);
                        input.skipValue();
                        break;
                    }
                }
            }
            // The participants case closes its own array, so keys may come in any order; this call
            // closes the response object.
            input.endObject();
        } catch (Exception ex) {
            // A parse failure is only logged; participants read before it are still inserted and
            // whatever token was read is still stored.
            logError(ex, "Problem storing event details");
        }

        // Update nextToken for this contest
        SdkConfig config = BelsatroSdk.instance.sdkConfig;
        String key = contestKey;
        String token = nextPageKey;
        if (key != null) {
            config.logDebug("[%s]NextToken: %s", key, token);
            // Keyed by contestKey.hashCode(), the same slot that dispatchError clears.
            config.settingsMap.put(key.hashCode(), token);
        }

        // Insert items
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new ActionDispatcher(2, this, items))
                .runTransactionSync();
    }

}
