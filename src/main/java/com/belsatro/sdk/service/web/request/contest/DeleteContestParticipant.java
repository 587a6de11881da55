/*
 * Sends an HTTP DELETE to the backend API for one contest participant. Once the server accepts it,
 * the same participant is removed from Realm. Success and error replies are both handled as raw
 * OkHttp responses, and an error leaves the local record in place.
 */
package com.belsatro.sdk.service.web.request.contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Request;
import okhttp3.Response;

public class DeleteContestParticipant extends BaseBelsatroRequest<Response, Response> {

    private String participantKey;

    public DeleteContestParticipant(String participantKey) {
        super(
                String.format("remove MyParticipation[%s]", participantKey),
                new OkSimpleResponseHandler(),
                new OkSimpleResponseHandler());
        this.participantKey = participantKey;
    }


    @Override
    protected void setupRequest(Request.Builder builder) {

        builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_delete_contest_participant ,participantKey)));
        builder.delete();
    }

    @Override
    public void handleSuccessResult(int responseCode, Response succesResult) {
        // The transaction runs synchronously, so the local row is already gone when the success
        // handler returns. The deletion only happens after a success reply.
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroContestParticipant.delete(realm, participantKey);
        }).runTransactionSync();
    }

    @Override
    public void handleErrorResult(int responseCode, Response errorResult) {
    }

}
