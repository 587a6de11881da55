/*
 * Posts a rating or sub-rating vote for one participant, with the body built in addHeaders and
 * sent to the same votes endpoint as PsfVoteRequest. An empty sub-rating map sends vote_type
 * rating and the free-vote count. Otherwise each non-null sub-rating becomes an array entry, and
 * their sum is sent as free_votes. Server replies are not read, and only an error notification
 * reaches VoteService.readVoteState, with no JSON.
 */
package app.vote2;

import okhttp3.Request;
import okhttp3.RequestBody;

import com.belsatro.sdk.R;

import com.belsatro.sdk.service.web.request.BelsatroWebRequest;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.net.TextParser;

import app.net.OkWebRequest;

import app.vote.VoteService;

import util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RatingVoteRequest extends BelsatroWebRequest {
    public final String participantKey;
    /**
     * Holds a copy of the sub-ratings passed in, keyed by sub-rating id with Integer values; it
     * stays empty when none were given.
     */
    public final HashMap subVotes = new HashMap();
    /**
     * May be null; it is used only when there are no sub-ratings.
     */
    public final Integer freeVotes;
    public final String contestKey;
    public final String verificationToken;

    public RatingVoteRequest(String contestKey, String participantKey, Integer freeVotes, Map subRating, String verificationToken) {
        // Label such as rating[p7].
        super(StringUtils.concat("rating[", participantKey, "]"), new TextParser(), new TextParser());
        this.participantKey = participantKey;
        if (subRating != null) {
            this.subVotes.putAll(subRating);
        }

        this.freeVotes = freeVotes;
        this.contestKey = contestKey;
        this.verificationToken = verificationToken;
        this.sendDeviceToken = true;
        this.sendAuthorization = false;
    }

    @Override
    public void notifyError(int statusCode) {
        // Both JSON arguments are null, unlike PsfVoteRequest, which passes the parsed response
        // JSON.
        VoteService.getInstance().readVoteState(this.participantKey, null, null);
    }

    @Override
    public void notifySuccess(int statusCode) {
    }

    /**
     * The success and error reply callbacks are empty, so the response body goes unused.
     */
    @Override
    public void onSuccessResult(int statusCode, Object result) {
    }

    @Override
    public void onErrorResult(int statusCode, Object errorResult) {
    }

    @Override
    public void addHeaders(Request.Builder request) {
        Map votes = this.subVotes;
        JSONObject json = new JSONObject();
        // The URL is resolved before the body is built, from the same votes endpoint resource as
        // PsfVoteRequest.
        String voteUrl = BelsatroUtil.api().makePSFUrl(BelsatroSdk.getStringRes(R.string.api_endpoint_votes));
        try {
            json.put("contest_key", this.contestKey);
            json.put("participant_key", this.participantKey);
            json.put("user_key", BelsatroSdk.instance.userSession.getUserKey());
            json.put("is_anonymous", BelsatroSdk.instance.userSession.isAnonymous());
            json.put("platform", "android");
            json.put("veri", this.verificationToken);
            json.put("client_timestamp", BelsatroUtil.time().formatServerTime(new Date()));
            // vote_type depends only on whether the map is empty, so a map holding only null
            // values still sends sub_rating, with an empty array and free_votes 0.
            if (votes.isEmpty()) {
                json.put("vote_type", "rating");
            } else {
                json.put("vote_type", "sub_rating");
            }
        } catch (JSONException e) {
            this.logError(e, "Error writing PSF Vote JSON");
        }

        // For example, {a=3, b=null, c=2} gives two entries and free_votes 5; an empty map with
        // freeVotes 4 gives 4, and with freeVotes null gives 0.
        int totalVotes = 0;
        if (!votes.isEmpty()) {
            try {
                JSONArray subRatings = new JSONArray();
                // HashMap iteration order is unspecified, so the order of entries in the array can
                // vary.
                Iterator iterator = votes.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Values must be Integers; a null value is skipped and adds nothing to the
                    // total.
                    Integer value = (Integer) votes.get(key);
                    if (value != null) {
                        JSONObject vote = new JSONObject();
                        vote.put("sub_rating_id", key);
                        vote.put("value", value);
                        subRatings.put(vote);
                        totalVotes += value;
                    }
                }

                json.put("sub_rating", subRatings);
            } catch (JSONException e) {
                this.logError(e, "Error making sub rating JSON");
            }
        } else if (this.freeVotes != null) {
            totalVotes = this.freeVotes;
        }

        // Kept in its own try block, so a failure while building sub-ratings still leaves
        // free_votes in the body.
        try {
            json.put("free_votes", totalVotes);
            this.logDebug("POSTing ratings: %s", json.toString(2));
        } catch (JSONException e) {
            this.logError(e, "Error writing total votes JSON");
        }

        // Same request shape as PsfVoteRequest: no Accept-Encoding header and a POST of compact
        // JSON.
        request.removeHeader("Accept-Encoding");
        request.method("POST", RequestBody.create(json.toString(), OkWebRequest.JSON_MEDIA_TYPE));
        request.url(voteUrl);
    }
}
