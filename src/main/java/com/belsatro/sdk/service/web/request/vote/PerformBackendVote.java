/*
 * Sends a free-vote and star-vote change for one participant as a multipart form POST and stores
 * the participant and contest from the JSON reply in Realm. Both error replies and success replies
 * are parsed by handleVoteResponse, which also captures an "error" object into errorJson. onError
 * hands errorJson to the vote service, so the details it reports depend on a reply already having
 * been parsed into that field. A success reply is parsed only while no votes for this participant
 * are pending.
 */
package com.belsatro.sdk.service.web.request.vote;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

/**
 * Helper class that performs a backend vote request to the contest participant.
 *
 * A post vote request is created to the backend with given vote/star-vote change value.
 * Details of the voted contest participant and of the contest itself found in the response
 * are stored to the BelsatroRealmDB
 */
public class PerformBackendVote extends BaseBelsatroRequest<JsonReader, JsonReader> {

    private final String uuid;
    private final String participantKey;

    /**
     * Set only when a parsed reply contains an "error" key; otherwise it stays null and onError
     * reports no details.
     */
    private JSONObject errorJson;

    private final int freeVoteChange;
    private final int starVoteChange;

    public PerformBackendVote(String uuid, String participantKey, int freeVoteChange, int starVoteChange) {
        // The label combines every argument, e.g. uuid "u1", participant "p9", free 1, star 0
        // gives "vote[u1]participant[p9]free[1]star[0]".
        super(String.format("vote[%s]participant[%s]free[%s]star[%s]", uuid, participantKey, freeVoteChange, starVoteChange), new OkJsonReaderHandler(), new OkJsonReaderHandler());
        this.uuid = uuid;
        this.participantKey = participantKey;
        this.freeVoteChange = freeVoteChange;
        this.starVoteChange = starVoteChange;
        setShouldSkipIfAlreadyOngoing(false);
    }

    @Override
    public void onSuccess(int statusCode, Response response) {

    }

    @Override
    public void onError(int statusCode, Response response) {
        // errorJson holds whatever an earlier parse stored; if none happened or the reply had no
        // "error" key, null is passed.
        BelsatroVoteService.getInstance().notifyVoteFail(participantKey, errorJson);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        // Both changes are always sent as decimal strings, including zero, e.g. free 1 and star 0
        // give free_vote "1" and star_vote "0".
        multipartBuilder.addFormDataPart("free_vote", String.valueOf(freeVoteChange));
        multipartBuilder.addFormDataPart("star_vote", String.valueOf(starVoteChange));

        builder.post(multipartBuilder.build());
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_vote, participantKey)));
    }

    @Override
    public void handleErrorResult(int resultCode, JsonReader result) {
        handleVoteResponse(result);
    }

    @Override
    public void handleSuccessResult(int resultCode, JsonReader result) {
        // Parsing is skipped while the vote service reports pending votes for this participant,
        // with true as its second argument.
        if (!BelsatroVoteService.getInstance().hasPendingVotes(participantKey, true)) {
            handleVoteResponse(result);
        }
    }

    private void handleVoteResponse(JsonReader result) {
        if (result == null) return;
        // Lenient mode lets the reader accept loosely formed JSON instead of throwing.
        result.setLenient(true);

        BelsatroRealmHelper.transaction(realm -> {
            String contestKey = null;

            try {

                result.beginObject();

                while (result.hasNext()) {
                    String name = result.nextName();
                    d("reader.nextName[%s]", name);

                    switch (name) {
                        case "participant":
                            d("read participant");
                            BelsatroContestParticipant participant = BelsatroContestParticipant.readSingleContestParticipant(realm, result);
                            // The contest key is taken from the parsed participant so it can be
                            // passed on after the loop; it stays null when the reply has no
                            // "participant" key.
                            contestKey = participant.getContest_key();
                            realm.copyToRealmOrUpdate(participant);
                            break;
                        case "contest":
                            d("read contest");
                            BelsatroContestData contest = BelsatroContestData.readSingleContest(realm, result, "data_type_static");
                            realm.copyToRealmOrUpdate(contest);
                            break;
                        case "error":
                            // The "error" value is read as an object and copied into an org.json
                            // JSONObject, which is the type notifyVoteFail receives.
                            errorJson = new JSONObject(BelsatroUtil.api().readJsonObject(result).toString());
                            break;
                        default:
                            d("Skipping[%s]: ", name);
                            // skipValue consumes the whole value of an unknown key so the next
                            // nextName call lines up.
                            result.skipValue();
                            break;
                    }
                }

                //On success remove given vote:
                if (errorJson == null) {
                    removeGivenVote(realm, contestKey);
                }

            } catch (Exception e) {
                // Any read or store error ends parsing early and is only logged; the
                // removeGivenVote step after the loop is then not reached.
                w(e, "Problem storing event details");
            }
            return null;
        }).runTransactionSync();
    }

    private void removeGivenVote(Realm realm, String contestKey) {
        // TODO: this is not implemented
    }
}
