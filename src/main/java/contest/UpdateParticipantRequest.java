package contest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.WebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;
import core.SdkCore;
import http.ApiResponse;
import http.BodyType;
import http.FormBodyBuilder;
import http.RequestBuilder;
import json.JsonInput;

/**
 * Edits are not applied to the model object until the success server response.
 */
public final class UpdateParticipantRequest extends WebRequest<JsonInput, ApiResponse> {

    public final String participantKey;
    public final String story;
    public final String title;

    /**
     * Argument order is title, then story, unlike the field order.
     */
    public UpdateParticipantRequest(String participantKey, String title, String story) {
        super("UpdateParticipant[" + participantKey + "]", new TextParser(), new FileParser(1));
        this.participantKey = participantKey;
        this.title = title;
        this.story = story;
    }

    @Override
    public final void addHeaders(RequestBuilder request) {
        FormBodyBuilder form = new FormBodyBuilder();
        form.setType(BodyType.FORM);

        // Null title or story is passed through optString before both logging and sending.
        logDebug("Title: %s", BelsatroUtil.text().optString(title));
        form.addFormField("title", BelsatroUtil.text().optString(title));
        logDebug("Text: %s", BelsatroUtil.text().optString(story));
        form.addFormField("story", BelsatroUtil.text().optString(story));

        // Create request
        request.method("POST", form.build());

        request.url(BelsatroUtil.api().makeApiUrl(SdkCore.getStringRes(R.string.url_update_participant, participantKey)));
    }

    @Override
    public final void onErrorResult(int responseCode, ApiResponse error) {
    }

    /**
     * On error nothing is written, so local data keeps the old title and story.
     */
    @Override
    public final void onSuccessResult(int responseCode, JsonInput input) {
        // Store the updated participant from the response
        if (input != null) {
            // The stored participant is refreshed from the response body, not from the values that
            // were sent.
            BelsatroRealmHelper.transaction(new ActionDispatcher(4, this, input))
                    .runTransactionSync();
        }
    }

}
