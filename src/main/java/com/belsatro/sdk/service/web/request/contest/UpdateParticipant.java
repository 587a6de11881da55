/*
 * Sends a participant's edited title and story to the server as a multipart POST, to a URL formed
 * from the participant key, then stores the participant the server returns. The values come either
 * directly or from a participant object. Either way they are read at construction, so later edits
 * to that object are not sent. Error responses are ignored.
 */
package com.belsatro.sdk.service.web.request.contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class UpdateParticipant extends BaseBelsatroRequest<JsonReader, Response> {

    private final String participantKey;
    private final String imageTitle;
    private final String imageText;

    public UpdateParticipant(String participantKey, String imageTitle, String imageText) {
        // The request ID embeds the key, e.g. "UpdateParticipant[42]".
        super("UpdateParticipant[" + participantKey + "]", new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.participantKey = participantKey;
        this.imageTitle = imageTitle;
        this.imageText = imageText;
    }

    /**
     * Key, title and story are read from the participant right away, so the participant must be
     * non-null.
     */
    public UpdateParticipant(BelsatroContestParticipant participant) {
        super("UpdateParticipant[" + participant.getParticipant_key() + "]", new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.participantKey = participant.getParticipant_key();
        this.imageTitle = participant.getTitle();
        this.imageText = participant.getStory();
    }

    @Override
    protected void setupRequest(Request.Builder builder) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // Both parts are always sent. Each value goes through optString first, and that same value
        // is logged before it is added.
        d("Title: %s", BelsatroUtil.text().optString(imageTitle));
        multipartBuilder.addFormDataPart("title", BelsatroUtil.text().optString(imageTitle));
        d("Text: %s", BelsatroUtil.text().optString(imageText));
        multipartBuilder.addFormDataPart("story", BelsatroUtil.text().optString(imageText));

        builder.post(multipartBuilder.build());

        // The participant key fills the format string for the update URL.
        String url = BelsatroSettings.getString(R.string.api_update_participant, participantKey);
        builder.url(BelsatroUtil.api().makeApiUrl(url));
    }

    @Override
    public void handleSuccessResult(int code, JsonReader result) {
        BelsatroRealmHelper.transaction( (Realm realm) -> {
            // The parsed participant is stored only when the response held one.
            BelsatroContestParticipant participant = BelsatroContestParticipant.readSingleContestParticipant(realm,result);
            if (participant != null) {
                realm.copyToRealmOrUpdate(participant);
            }
        }).runTransactionSync();
    }

    @Override
    public void handleErrorResult(int code, Response result) {
    }
}
