/*
 * Posts a test buy-and-consume request for a shop package with a participant key, then reports a
 * vote change to the vote service. setupRequest targets the test buy-and-consume path filled with
 * the shop and package keys. The body holds only participant_key. handleSuccessResult passes the
 * contest key, participant key and vote count to BelsatroVoteService.
 */
package com.belsatro.sdk.service.web.request.shop;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class TestVoteBuyAndConsume extends BaseBelsatroRequest<JsonReader, Response> {

    private final String shopKey, packageKey, contestKey, participantKey;
    /**
     * Not sent to the server; only the success handler uses it.
     */
    private final int voteCount;

    public TestVoteBuyAndConsume(String shopKey, String packageKey, String contestKey, String participantKey, int voteCount) {
        super(String.format("TestVoteBuyAndConsume[shop:%s package:%s participant:%s]", shopKey, packageKey, participantKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
        this.packageKey = packageKey;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.voteCount = voteCount;
        this.setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_test_post_buy_and_consume, shopKey, packageKey));
        builder.addHeader("Content-Type", "application/json");
        // Add payload
        final JSONObject json = new JSONObject();
        try {
            // contestKey and voteCount stay out of the payload, so the body is just
            // {"participant_key": ...}.
            json.put("participant_key", this.participantKey);
        } catch (JSONException e) {
            w(e, "Error making post JSON");
        }
        final RequestBody body = RequestBody.create(json.toString(), OkCommand.MEDIA_TYPE_JSON);
        builder.url(url);
        builder.post(body);
    }

    @Override
    public void handleErrorResult(int responseCode, final Response reader) {
    }

    @Override
    public void handleSuccessResult(int responseCode, final JsonReader reader) {
        // This runs without reading the reply or checking the status code, and it runs even when
        // the reader is null.
        BelsatroVoteService.getInstance().deviceStarVoteChange(contestKey, participantKey, voteCount);
    }
}
