/*
 * Sends one participant rating to the backend as a multipart form POST and stores the participant
 * and contest objects from the JSON reply in Realm. setupRequest builds the form from the
 * sub-rating map or from the single rating value, never from both. Error replies and success
 * replies go through the same parser, but a success reply is parsed only while the vote service
 * reports no pending votes for this participant. A failed request is reported to the vote service
 * with no error details.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

/**
 * Helper class that performs a backend rating request to the contest participant.
 * A post rating request is created to the backend with given rating value or subrating values.
 * Details of the rated contest participant and the contest found in the response
 * are then stored to the BelsatroRealmDB
 */
public class PerformBackendRating extends BaseBelsatroRequest<JsonReader, JsonReader> {

    private final String participantKey;
    private final String contestKey;
    private final Integer singleRating;
    /**
     * Entries are copied from the caller's map in the constructor, so later changes to that map do
     * not reach this request; a null argument leaves it empty.
     */
    private final Map<String, Integer> subRatingMap = new HashMap<>();

    public PerformBackendRating(String participantKey, String contestKey, Integer singleRating, Map<String, Integer> subRatingMap) {
        // The label is built from the participant key alone, e.g. "p7" gives "rating[p7]"; both
        // handlers read the body as a JsonReader, matching the two type parameters.
        super("rating[" + participantKey + "]", new OkJsonReaderHandler(), new OkJsonReaderHandler());
        this.participantKey = participantKey;
        this.contestKey = contestKey;
        if (subRatingMap != null) this.subRatingMap.putAll(subRatingMap);
        this.singleRating = singleRating;
        setShouldSkipIfAlreadyOngoing(false);
    }

    @Override
    public void onSuccess(int statusCode, Response response) {

    }

    @Override
    public void onError(int statusCode, Response response) {
        // No parsed error object is passed here, unlike the vote requests, so listeners only learn
        // which participant failed.
        BelsatroVoteService.getInstance().notifyVoteFail(participantKey, null);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        // Sub-ratings take priority: when the map has entries singleRating is ignored even if set,
        // and when the map is empty and singleRating is null the form is posted with no fields.
        if (!subRatingMap.isEmpty()) {
            try {
                JSONObject object;
                JSONArray array = new JSONArray();

                // Each entry becomes one array element, e.g. {"taste"=4} is sent as
                // [{"subrating_id":"taste","value":4}]; order follows the HashMap's iteration, not
                // insertion.
                for (String subratingKey : subRatingMap.keySet()) {
                    object = new JSONObject();
                    object.put("subrating_id", subratingKey);
                    object.put("value", subRatingMap.get(subratingKey));
                    array.put(object);
                }

                d("Sending SubRatings: %s", array.toString(2));
                multipartBuilder.addFormDataPart("subratings", array.toString());
            } catch (JSONException e) {
                // When building the JSON throws, no subratings part is added, and because of the
                // else-if the single rating is not sent either.
                w(e, "Error making sub rating JSON");
            }
        } else if (singleRating != null) {
            multipartBuilder.addFormDataPart("rating_value", String.valueOf(singleRating));
        }

        builder.post(multipartBuilder.build());
        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_rate, participantKey)));
    }

    @Override
    public void handleErrorResult(int resultCode, JsonReader result) {
        handleVoteResponse(result);
    }

    @Override
    public void handleSuccessResult(int resultCode, JsonReader result) {
        // The reply is parsed only when the vote service reports no pending votes for this
        // participant, with true as its second argument.
        if (!BelsatroVoteService.getInstance().hasPendingVotes(participantKey, true)) {
            handleVoteResponse(result);
        }
    }

    private void handleVoteResponse(JsonReader result) {
        if (result == null) return;
        // Lenient mode makes the reader accept loosely formed JSON instead of failing on it.
        result.setLenient(true);
        BelsatroRealmHelper.transaction(realm -> {
            try {

                result.beginObject();

                // Only the top-level keys of the reply object are visited; skipValue on unknown
                // keys keeps the reader positioned at the next name.
                while (result.hasNext()) {
                    String name = result.nextName();
                    d("reader.nextName[%s]", name);

                    switch (name) {
                        case "participant":
                            d("read participant");
                            BelsatroContestParticipant participant = BelsatroContestParticipant.readSingleContestParticipant(realm, result);
                            // copyToRealmOrUpdate inserts the object or replaces the stored one
                            // with the same primary key.
                            realm.copyToRealmOrUpdate(participant);
                            break;
                        case "contest":
                            d("read contest");
                            BelsatroContestData contest = BelsatroContestData.readSingleContest(realm, result, "data_type_static");
                            realm.copyToRealmOrUpdate(contest);
                            break;
                        default:
                            d("Skipping[%s]: ", name);
                            result.skipValue();
                            break;
                    }
                }
            } catch (Exception e) {
                // Any read or store error ends the loop, so keys after the failing one are not
                // processed; the error is only logged.
                w(e, "Problem storing event details");
            }
            return null;
        }).runTransactionSync();
    }
}
