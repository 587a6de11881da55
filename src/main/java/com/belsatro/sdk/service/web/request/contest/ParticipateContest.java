/*
 * Submits the user's entry to a contest as a multipart form POST and records the result locally.
 * The form carries the image and contest IDs, optional text, a frame flag and a JSON tag list. On
 * success, one synchronous Realm transaction stores the participant returned by the server, then
 * creates or refreshes the user's own participation record for the contest. Error responses are
 * ignored.
 */
package com.belsatro.sdk.service.web.request.contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.MyContestParticipation;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

import com.google.gson.stream.JsonReader;

public class ParticipateContest extends BaseBelsatroRequest<JsonReader, Response> {

    private final String contestID;
    private String imageID;
    private String imageText;
    private String[] tags;
    private final boolean hasFrame;

    public ParticipateContest(String contestID, String imageID, boolean hasFrame) {
        super(new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.contestID = contestID;
        this.imageID = imageID;
        this.imageText = null;
        this.tags = null;
        this.hasFrame = hasFrame;
    }

    /**
     * A participation record is created only if none exists for contestID; an existing one keeps
     * all its fields and only gets a new time. When the contest is found locally, its ID replaces
     * contestID and its key, title and image are copied. participationKey is null when the
     * response held no participant.
     */
    private void updateMyParticipation(Realm realm, BelsatroContestData cg, String participationKey) {
        MyContestParticipation myParticipation = MyContestParticipation.getParticipation(realm, contestID);
        if (myParticipation == null) {
            myParticipation = new MyContestParticipation();
            myParticipation.setImageParticipated(true);
            myParticipation.setContestID(contestID);
            myParticipation.setParticipantKey(participationKey);

            if (cg != null) {
                myParticipation.setContestKey(cg.getContest_key());
                myParticipation.setContestID(cg.getId());
                myParticipation.setContestName(cg.getTitle());
                myParticipation.setContestImageID(cg.getImage_id());
            }
        }

        myParticipation.setTime(new Date());
        realm.copyToRealmOrUpdate(myParticipation);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The image_text part is added only when imageText is non-null.
        if (imageText != null) {
            multipartBuilder.addFormDataPart("image_text", imageText);
        }

        // contest_id is sent only together with image_id; with a null image ID neither part is
        // present.
        if (imageID != null) {
            multipartBuilder.addFormDataPart("image_id", imageID).addFormDataPart("contest_id", contestID);
        }

        // With no tags this still sends "tags" as "[]"; tags a and b are sent as the JSON text
        // ["a","b"].
        JSONArray tagsArray = new JSONArray();
        if (tags != null) {
            for (String tag : tags) {
                tagsArray.put(tag);
            }
        }

        // The flag is sent as the text "true" or "false".
        multipartBuilder.addFormDataPart("frame_included", String.valueOf(hasFrame));
        multipartBuilder.addFormDataPart("tags", tagsArray.toString());
        builder.post(multipartBuilder.build());
        String url = BelsatroSettings.getString(R.string.api_gig_participate);
        builder.url(BelsatroUtil.api().makeApiUrl(url));

    }

    @Override
    public void handleSuccessResult(int code, JsonReader result) {
        // The contest lookup, the participant parse and the participation update share one
        // transaction, so the participation record is built from the participant key parsed from
        // this same response.
        BelsatroRealmHelper.transaction( (Realm realm) -> {
            BelsatroContestData contest = BelsatroContestData.getContest(realm, contestID);
            BelsatroContestParticipant participant = BelsatroContestParticipant.readSingleContestParticipant(realm,result);
            String participationKey = null;
            if (participant != null) {
                participationKey = participant.getParticipant_key();
                realm.copyToRealmOrUpdate(participant);
            }
            // This runs even when no participant was parsed, which leaves the key null on a newly
            // created record.
            updateMyParticipation(realm, contest, participationKey);
        }).runTransactionSync();
    }

    @Override
    public void handleErrorResult(int code, Response result) {
    }
}
