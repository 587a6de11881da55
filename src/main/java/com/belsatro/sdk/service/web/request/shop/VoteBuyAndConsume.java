/*
 * Buys and immediately spends votes for a contest participant. A JSON POST carrying the purchase
 * token is sent to a URL built from the shop and package keys, and on success the local vote
 * service is told about the change. The contest key and vote count are never sent; they are kept
 * only for that local update after the server accepts the request. Errors are ignored.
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

public class VoteBuyAndConsume extends BaseBelsatroRequest<JsonReader, Response> {
    private final String shopKey;
    private final String packageKey;
    private final String contestKey;
    private final String participantKey;
    private final int voteCount;
    private final String purchaseToken;
    private final String appKey;

    public VoteBuyAndConsume(String shopKey, String packageKey, String contestKey, String participantKey, int voteCount, String purchaseToken, String appKey) {
        super(String.format("VoteBuyAndConsume[shop:%s package:%s participant:%s]", shopKey, packageKey, participantKey), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
        this.shopKey = shopKey;
        this.packageKey = packageKey;
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.voteCount = voteCount;
        this.purchaseToken = purchaseToken;
        this.appKey = appKey;
        setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        // The shop and package keys are substituted into the endpoint template from settings
        // rather than sent in the body, unlike UpdateSubscription.
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_post_buy_and_consume, shopKey, packageKey));
        builder.addHeader("Content-Type", "application/json");

        JSONObject post = new JSONObject();
        try {
            post.put("purchase_token", purchaseToken);
            post.put("participant_key", participantKey);
            post.put("app_key", appKey);
            // Only this indented copy is logged. A JSONException skips the logging and sends
            // whatever keys were added before it.
            d("Payload:\n%s", post.toString(2));
        } catch (JSONException e) {
            w(e, "Error making post JSON");
        }
        RequestBody body = RequestBody.create(post.toString(), OkCommand.MEDIA_TYPE_JSON);
        builder.url(url).post(body);
    }

    @Override
    public void handleSuccessResult(int responseCode, JsonReader result) {
        // The response body is not read, so any successful result applies the local vote change,
        // including when result is null.
        BelsatroVoteService.getInstance().deviceStarVoteChange(contestKey, participantKey, voteCount);
    }

    @Override
    public void handleErrorResult(int responseCode, Response result) {

    }
}
