/*
 * Loads one page of a contest's participants, from the data service or, as fallback, the backend
 * API, and merges them into Realm. makeRequest rebuilds the URL for each attempt, choosing the
 * host, sort order, paging token and static or active path. On success for a first page (empty
 * token), the stored participants are first marked unsynced. The new page is then stamped,
 * optionally given random running numbers, and stored, and unsynced rows are removed, all in one
 * transaction. A failure clears the stored next-page token for the contest.
 */
package com.belsatro.sdk.service.web.request.contest;

import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.RequestHandler;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchContestParticipants extends DynamicRequest<JsonReader, Response> {

    /**
     * Three constants map to the same vote_count value, so the server receives the same order for
     * all three. makeRequest leaves CONTEST_PARTICIPATION_TIME out of the URL.
     */
    public enum ParticipantOrder {
        //By most votes
        MOST_VOTED("vote_count"),

        CONTEST_PARTICIPATION_TIME("participated"),


        RUNNING_NUMBER("running_number"),


        HIGHEST_RATED("vote_count"),


        MY_HIGHEST_RATED("vote_count");

        public String apiString;
        ParticipantOrder(String apiOrderValue) {
            this.apiString = apiOrderValue;
        }

    }

    private final String contestKey;
    /**
     * Null or empty means the first page, which triggers the unsynced cleanup in
     * internalOnSuccess.
     */
    private final String nextToken;
    private final RequestHandler<JsonReader, Response> dataServiceHandler;
    private ParticipantOrder order;
    private String dataType;

    /**
     * Shortcut for static data with no data-service timestamp.
     */
    public FetchContestParticipants(String contestKey, String nextToken, ParticipantOrder order) {
        this(contestKey, nextToken, order, "data_type_static", null);
    }


    private void internalOnSuccess(int responseCode, JsonReader result) {

        if ("data_type_static".equals(dataType)) {
            // Only static fetches record the current time in the shared LAST_UPDATE_TIMES map,
            // keyed by contest.
            BelsatroContestParticipant.LAST_UPDATE_TIMES.put(contestKey, System.currentTimeMillis());
        }

        BelsatroRealmHelper.transaction(realm -> {
            // The order argument does not matter here, because every stored participant of the
            // contest gets flagged. This lets removeUnsyncedParticipants, at the end of the same
            // transaction, drop rows that are no longer flagged.
            if (TextUtils.isEmpty(nextToken)) {
                List<BelsatroContestParticipant> participants = BelsatroContestParticipant.getContestParticipants(realm, contestKey, ParticipantOrder.MOST_VOTED);
                for (BelsatroContestParticipant participant : participants) {
                    participant.setSynced(false);
                }
            }

            List<BelsatroContestParticipant> participantList = BelsatroContestParticipant.readContestParticipantsAndContest(realm, result);


            //If data type is request as static, we will not set internal timestamps for active data check
            if ("data_type_static".equals(dataType)) {

            } else {
                //All the participants in this data set are no longer unknown participants, we have data about them.
                for(int i = 0; i < participantList.size(); i++) {

                    BelsatroContestParticipant participant = participantList.get(i);
                    if(participant != null) {
                        participant.setInternalActiveDataUpdateTime(new Date());
                    }
                }
            }

            BelsatroContestData contest = BelsatroContestData.getContest(realm, contestKey);

            // A contest missing from Realm falls into the else branch, where its own null check
            // skips randomizing. A stored contest without a config is only logged.
            if(contest != null && contest.getContest_config() == null){
                d("contest with key of %s has null contest config", contest.getContest_key());
            } else {
                if (contest != null && contest.getContest_config().isRandomize_locally()) {

                    Random rand = new Random();

                    // Only participants with a non-negative running number are replaced, and the
                    // replacement is always negative: a draw of 42 becomes -42, 0 becomes -1, and
                    // -7 stays -7. Numbers that are already negative are left as they are.
                    for (BelsatroContestParticipant participant : participantList) {
                        long runningNumber = participant.getRunning_number();
                        if(runningNumber < 0)
                            continue;

                        long randomRunningNumber = rand.nextLong();
                        if (randomRunningNumber == 0) {
                            randomRunningNumber = randomRunningNumber - 1;
                        } else if (randomRunningNumber > 0) {
                            randomRunningNumber = -randomRunningNumber;
                        }
                        d("randomRunningNumber: %d", randomRunningNumber);

                        participant.setRunning_number(randomRunningNumber);
                    }
                }
            }

            realm.copyToRealmOrUpdate(participantList);

            // After copying all to realm, we should remove unsynced participants.
            BelsatroContestParticipant.removeUnsyncedParticipants(realm);
        }).runTransactionSync();

    }

    public FetchContestParticipants(String contestKey,
                                    String nextToken,
                                    ParticipantOrder order,
                                    String dataType,
                                    Date fileServiceTimestamp) {
        super(String.format("FetchParticipants[%s]next[%s]static[%s]", contestKey, nextToken, dataType), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.contestKey = contestKey;
        this.nextToken = nextToken;
        this.order = order;
        this.dataType = dataType;

        // Throws IllegalStateException for a null contest key before any handler is configured.
        if(contestKey == null) {
            throw new IllegalStateException("Contest key is null");
        }


        // Both handlers delegate to makeRequest, so the primary and fallback share the same query
        // parameters and differ only in the host chosen there. The handler is kept in a field so
        // that makeRequest can move its timestamp for active data.
        dataServiceHandler = DataServiceHandler.request(
                builder -> {
                    makeRequest(builder);
                }
        ).setTimestamp(fileServiceTimestamp)
                .setFallbackRequestHandler(
                        SimpleBelsatroRequestHandler.request(
                                builder -> {
                                    makeRequest(builder);
                                }
                        )
                );


        setRequestHandler(dataServiceHandler);

        setSuccessHandler(this::internalOnSuccess);

        setErrorHandler(this::internalOnError);

    }

    private void makeRequest(Request.Builder builder) {
        // mini=true is always sent. order is added unless it is null or participation time, and
        // next is added whenever the token is non-null, including an empty token.
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("mini", "true");


        //If empty contest participation time order will be ordered by participation time automatically
        if (order != null && order != ParticipantOrder.CONTEST_PARTICIPATION_TIME) {
            urlParams.put("order", order.apiString);
        }
        if (nextToken != null) {
            urlParams.put("next", nextToken);
        }

        String path = BaseBelsatroRequest.DATA_STATIC;
        if (!TextUtils.isEmpty(dataType)) {
            // Only data_type_active changes the path. Any other non-empty value, such as the
            // static default, keeps DATA_STATIC.
            Calendar c = Calendar.getInstance();
            switch (dataType) {

                case "data_type_active": {
                    path = BaseBelsatroRequest.DATA_ACTIVE;

                    //Request data from the start of the current minute
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);

                    // This is reset on every URL build and overrides the constructor's timestamp:
                    // a call at 10:42:37.512 sets 10:42:00.000.
                    dataServiceHandler.setTimestamp(c.getTime());
                    break;
                }
            }

        }

        String url;

        // The host depends on the type of handler currently held in requestHandler, not on which
        // lambda called this method.
        if(requestHandler instanceof DataServiceHandler) {
            //Make request to data service
            url = BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_basic_get_contest_participants, contestKey, path), urlParams);
        } else {
            //Fall back to backend
            url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_basic_get_contest_participants, contestKey, path), urlParams);
        }

        d("%s produced this url: %s for contest with key of  %s", TAG, url, contestKey);
        builder.url(url).get();
    }

    @Override
    public void internalOnError(int responseCode, Response errorResponse) {
        // On error only the next token is cleared
        BelsatroSettings.config().setListNextToken(contestKey, null);
    }
}
