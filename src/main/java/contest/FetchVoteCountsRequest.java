/*
 * Fetches vote totals for a contest through the API URL and parses the JSON into this request's
 * fields: overall and unique-voter counts plus per-participant maps of both. The parsed values are
 * not returned; once parsing ends, an AppDataInterceptTask transaction is run with this request
 * object, which carries the counts. Unlike the other contest fetches, the timestamp is taken when
 * addHeaders runs and sendAuthorization keeps its inherited value.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.net.FileParser;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;
import logging.Logger2;
import app.sdk.task.AppDataInterceptTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

/**
 * Fetches the number of votes for the contest and its participants.
 */
public final class FetchVoteCountsRequest extends BelsatroWebRequest<JsonReader, Response> {

    public final String contestKey;

    /**
     * Stays 0 when the response has no count field.
     */
    public long totalCount = 0;
    public long uniqueVoterCount = 0;
    /**
     * Keyed by participant key and filled from the participants object; a participant missing a
     * field simply has no entry in that map.
     */
    public final HashMap<String, Long> participantCounts;
    public final HashMap<String, Long> uniqueVoterCounts;
    public final HashMap<String, VoteCountData> participantVoters;

    public FetchVoteCountsRequest(String key) {
        super("FetchContestVoteCounts[" + key + "]", new TextParser(), new FileParser(1));
        this.contestKey = key;

        participantCounts = new HashMap<>();
        uniqueVoterCounts = new HashMap<>();
        participantVoters = new HashMap<>();

        skipIfOngoing = true;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> pDict = new HashMap<>();
        // The timestamp is taken when the request is built, so each build can send a different
        // value.
        pDict.put("timestamp", BelsatroUtil.time().timeServerFormat(BelsatroUtil.time().getDateNowLastMinute()));
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.url_get_contest_votes, contestKey), pDict);
        request.url(url);
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {

    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        try {
            // Parse json
            input.beginObject();
            while (input.hasNext()) {
                String name = input.nextName();
                switch (name) {
                    case "count": {
                        totalCount = input.nextLong();
                        break;
                    }
                    case "unique_voter_count": {
                        uniqueVoterCount = input.nextLong();
                        break;
                    }
                    case "participants": {
                        input.beginObject();
                        while (input.hasNext()) {
                            String key = input.nextName();
                            input.beginObject();
                            while (input.hasNext()) {
                                String pKey = input.nextName();
                                switch (pKey) {
                                    case "count": {
                                        long acc = input.nextLong();
                                        participantCounts.put(key, acc);
                                        break;
                                    }
                                    case "unique_voter_count": {
                                        long acc = input.nextLong();
                                        uniqueVoterCounts.put(key, acc);
                                        break;
                                    }
                                    default: {
                                        input.skipValue();
                                        break;
                                    }
                                }
                            }
                            input.endObject();
                        }
                        input.endObject();
                        break;
                    }
                    default: {
                        input.skipValue();
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught; after it the transaction below still runs with whatever
            // counts were parsed.
            Logger2.error(tag, "Error loading vote counts");
        }

        // The task is given this request, so it sees the fields filled above.
        BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new AppDataInterceptTask(this, 16))
                .runTransactionSync();
    }

}
