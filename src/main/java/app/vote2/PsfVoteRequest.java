/*
 * Sends a free-vote POST for one participant and applies the server reply through a synchronous
 * database transaction. addHeaders builds the whole request: a JSON body with contest,
 * participant, user, token, timestamp and free-vote count, posted to the votes endpoint. A success
 * reply is applied by ActionDispatcher unless VoteService already holds a pending runnable for the
 * participant, while an error reply is applied whenever a reader is present. On error
 * notification, the stored responseJson, if set, is converted and handed to
 * VoteService.readVoteState.
 */
package app.vote2;

import okhttp3.Request;
import okhttp3.RequestBody;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.gson.JsonObject;

import belsatro.sdk.core.BelsatroSdk;

import app.net.TextParser;

import app.net.OkWebRequest;

import app.vote.ActionDispatcher;

import app.vote.VoteService;

import com.google.gson.stream.JsonReader;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PsfVoteRequest extends BelsatroWebRequest {
    public static final int DEFAULT_ID = 0;
    public final String contestKey;
    public final String participantKey;
    public final int freeVotes;
    public final String verificationToken;
    public JsonObject responseJson;

    public PsfVoteRequest(int freeVotes, String contestKey, String participantKey, String verificationToken) {
        // The label records contest, participant and free-vote count, such as PSF vote c[k1] p[p7]
        // free[3].
        super(String.format("PSF vote c[%s] p[%s] free[%d]", contestKey, participantKey, freeVotes), new TextParser(), new TextParser());
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.freeVotes = freeVotes;
        this.verificationToken = verificationToken;
        this.sendDeviceToken = true;
        this.sendAuthorization = false;
    }

    @Override
    public void onSuccessResult(int statusCode, Object serverResponse) {
        JsonReader inputSource = (JsonReader) serverResponse;
        VoteService service = VoteService.getInstance();
        boolean pendingContains = false;
        // Locks on the shared map itself for the check; only the boolean result leaves the block.
        synchronized (service.pendingRunnables) {
            pendingContains = service.pendingRunnables.containsKey(this.participantKey);
        }

        // A pending runnable for this participant means this success reply is not applied; a null
        // reader is skipped too.
        if (!pendingContains && inputSource != null) {
            // Set lenient before the transaction reads it.
            inputSource.setLenient(true);
            // runTransactionSync blocks until ActionDispatcher 12 has finished with the reader.
            BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new ActionDispatcher(12, this, inputSource))
                    .runTransactionSync();
        }
    }

    @Override
    public void onErrorResult(int statusCode, Object serverResponse) {
        JsonReader inputSource = (JsonReader) serverResponse;
        // Error replies skip the pending-runnable check and are applied the same way as success
        // replies.
        if (inputSource != null) {
            inputSource.setLenient(true);
            BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new ActionDispatcher(12, this, inputSource))
                    .runTransactionSync();
        }
    }

    @Override
    public void notifySuccess(int statusCode) {
        // don't notify
    }

    @Override
    public void notifyError(int statusCode) {
        // The Gson object is converted to org.json by reparsing its text; a parse failure leaves
        // json null, and readVoteState still runs.
        JSONObject json = null;
        if (this.responseJson != null) {
            try {
                json = new JSONObject(this.responseJson.toString());
            } catch (JSONException e) {
                // ignore
            }
        }

        VoteService.getInstance().readVoteState(this.participantKey, json, null);
    }

    @Override
    public void addHeaders(Request.Builder request) {
        // Despite its name, this method builds the whole request: the JSON body, the POST method
        // and the URL, after dropping any Accept-Encoding header.
        JSONObject json = new JSONObject();
        try {
            json.put("contest_key", this.contestKey);
            json.put("participant_key", this.participantKey);
            json.put("user_key", BelsatroSdk.instance.userSession.getUserKey());
            json.put("is_anonymous", BelsatroSdk.instance.userSession.isAnonymous());
            json.put("platform", "android");
            json.put("veri", this.verificationToken);
            json.put("client_timestamp", BelsatroUtil.time().formatServerTime(new Date()));
            json.put("vote_type", "free");
            json.put("free_votes", this.freeVotes);
            // toString(2) pretty-prints for the debug log only; the body sent below uses the
            // compact toString.
            this.logDebug("PSF Vote JSON: %s", json.toString(2));
        } catch (JSONException e) {
            // A JSONException leaves the body partly filled, and the request is still built with
            // it.
            this.logError(e, "Error writing PSF Vote JSON");
        }

        request.removeHeader("Accept-Encoding");
        request.method("POST", RequestBody.create(json.toString(), OkWebRequest.JSON_MEDIA_TYPE));
        // The URL comes from the votes endpoint resource passed through makePSFUrl.
        String voteUrl = BelsatroUtil.api().makePSFUrl(BelsatroSdk.getStringRes(R.string.api_endpoint_votes));
        request.url(voteUrl);
    }
}
