/*
 * Sends a participant's new title and story to the server as a multipart POST and, when the
 * response has a body, stores it through an ActionDispatcher transaction run with this request.
 * Nothing is written locally before the server answers, and errors are ignored.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.net.FileParser;
import app.net.TextParser;
import app.vote.ActionDispatcher;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MultipartBody;
import com.google.gson.stream.JsonReader;

/**
 * Edits are not applied to the model object until the success server response.
 */
public final class UpdateParticipantRequest extends BelsatroWebRequest<JsonReader, Response> {
    public static final int DEFAULT_INDEX = 0;

    public final String participantKey;
    public final String story;
    public final String title;

    public UpdateParticipantRequest(String participantKey, String title, String story) {
        super("UpdateParticipant[" + participantKey + "]", new TextParser(), new FileParser(1));
        this.participantKey = participantKey;
        this.title = title;
        this.story = story;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        MultipartBody.Builder form = new MultipartBody.Builder();
        form.setType(MultipartBody.FORM);

        logDebug("Title: %s", BelsatroUtil.text().optString(title));
        // Both fields are always added, each after passing through optString, the same value that
        // is logged just before it.
        form.addFormDataPart("title", BelsatroUtil.text().optString(title));
        logDebug("Text: %s", BelsatroUtil.text().optString(story));
        form.addFormDataPart("story", BelsatroUtil.text().optString(story));

        // Create request
        request.method("POST", form.build());

        // The URL is set after the method and body; only the participant key goes into the path.
        request.url(BelsatroUtil.api().makeApiUrl(BelsatroSdk.getStringRes(R.string.url_update_participant, participantKey)));
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // Store the updated participant from the response
        if (input != null) {
            // Runs only for a non-null reader; otherwise nothing is stored and the local
            // participant is left as it was.
            BelsatroRealmHelper.transaction((io.realm.Realm.Transaction) new ActionDispatcher(4, this, input))
                    .runTransactionSync();
        }
    }

}
