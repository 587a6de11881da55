/*
 * Sends a free-vote change for one participant as a JSON POST to a separate PSF endpoint and
 * stores the participant and contest from the JSON reply in Realm. The body also carries the
 * request uuid, the current user's id and anonymity flag, a client timestamp and the contest and
 * participant keys. Replies are parsed as in the backend vote request: an "error" key is kept in
 * errorJson for onError, and a success reply is parsed only while no votes for this participant
 * are pending.
 */
package com.belsatro.sdk.service.web.request.vote;

import android.annotation.SuppressLint;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.Date;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

/**
 * Helper class that performs a PSF vote request to the contest participant.
 *
 * A JSON post vote request is created with the given free vote change value.
 * Details of the voted contest participant and of the contest itself found in the response
 * are stored to the BelsatroRealmDB
 */
public class PerformPSFVote extends BaseBelsatroRequest<JsonReader, JsonReader> {

    private final String uuid;
    private final String contestKey;
    private final String participantKey;

    /**
     * Set only when a parsed reply holds an "error" key; onError passes its current value,
     * possibly null.
     */
    private JSONObject errorJson;

    private final int freeVoteChange;

    /**
     * The annotation silences the lint warning for String.format without an explicit Locale; the
     * label only joins keys and an integer.
     */
    @SuppressLint("DefaultLocale")
    public PerformPSFVote(String _uuid, String _contestKey, String _participantKey, int _freeVoteChange) {
        // E.g. contest "c1", participant "p2", free 3 gives the label "PSF vote c[c1] p[p2]
        // free[3]".
        super(String.format("PSF vote c[%s] p[%s] free[%d]", _contestKey, _participantKey, _freeVoteChange), new OkJsonReaderHandler(), new OkJsonReaderHandler());

        uuid = _uuid;
        contestKey = _contestKey;
        participantKey = _participantKey;

        freeVoteChange = _freeVoteChange;
        setShouldSkipIfAlreadyOngoing(false);
    }

    @Override
    public void onSuccess(int statusCode, Response response) {

    }

    @Override
    public void onError(int statusCode, Response response) {
        // The reported error is whatever an earlier parse stored in errorJson; without an "error"
        // key in a reply it is null.
        BelsatroVoteService.getInstance().notifyVoteFail(participantKey, errorJson);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {

        // If any put throws, the body is still posted with the fields added before the failure.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("client_uuid", uuid);
            jsonObject.put("user_id", BelsatroSettings.user().getMyUserID());
            jsonObject.put("is_anonymous", BelsatroSettings.user().isAnonymous());
            // The timestamp is taken when the request is set up, not when the vote was given.
            jsonObject.put("client_timestamp", BelsatroUtil.time().formatTime(new Date()));
            jsonObject.put("platform", "android");
            jsonObject.put("contest_key", contestKey);
            jsonObject.put("participant_key", participantKey);
            jsonObject.put("free_votes", freeVoteChange);

            d("PSF Vote JSON: %s", jsonObject.toString(2));
        } catch (JSONException e) {
            w(e, "Error writing PSF Vote JSON");
        }

        // Removes any Accept-Encoding header set on this builder before the body and URL are
        // attached.
        builder.removeHeader("Accept-Encoding");

        // The body is the compact string form, unlike the indented form logged above.
        builder.post(RequestBody.create(jsonObject.toString(), OkCommand.MEDIA_TYPE_JSON));

        // The resource string is formatted with the participant key and then turned into a full
        // PSF address by makePSFUrl, not makeApiUrl.
        String url = BelsatroUtil.api().makePSFUrl(BelsatroSettings.getString(R.string.psf_vote, participantKey));

        builder.url(url);
    }

    @Override
    public void handleErrorResult(int resultCode, JsonReader result) {
        handleVoteResponse(result);
    }

    @Override
    public void handleSuccessResult(int resultCode, JsonReader result) {
        // A success reply is stored only when the vote service reports no pending votes for this
        // participant, with true as its second argument.
        if (!BelsatroVoteService.getInstance().hasPendingVotes(participantKey, true)) {
            handleVoteResponse(result);
        }
    }

    private void handleVoteResponse(JsonReader result) {
        if (result == null) return;
        // Lenient mode lets the reader accept loosely formed JSON.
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
                            // This local contest key comes from the reply's participant and stays
                            // null if the reply has no "participant" key.
                            contestKey = participant.getContest_key();
                            realm.copyToRealmOrUpdate(participant);
                            break;
                        case "contest":
                            d("read contest");
                            BelsatroContestData contest = BelsatroContestData.readSingleContest(realm, result, "data_type_static");
                            realm.copyToRealmOrUpdate(contest);
                            break;
                        case "error":
                            // The "error" value is copied into an org.json JSONObject because
                            // notifyVoteFail takes that type.
                            errorJson = new JSONObject(BelsatroUtil.api().readJsonObject(result).toString());
                            break;
                        default:
                            d("Skipping[%s]: ", name);
                            // skipValue consumes the whole unknown value, nested objects included,
                            // so the loop stays on key boundaries.
                            result.skipValue();
                            break;
                    }
                }

                //On success remove given vote:
                if (errorJson == null) {
                    removeGivenVote(realm, contestKey);
                }

            } catch (Exception e) {
                // Any read or store error stops the loop and is only logged, so later keys and the
                // step after the loop are skipped.
                w(e, "Problem storing event details");
            }
            return null;
        }).runTransactionSync();
    }

    private void removeGivenVote(Realm realm, String contestKey) {
        // TODO: this is not implemented
    }
}
