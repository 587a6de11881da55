package com.belsatro.sdk.service.web.request.analytics;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.analytics.BelsatroAnalyticsData;
import logging.Logger2;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON array of analytics events and, on success, removes the stored events it sent.
 */
public class UploadBelsatroAnalytics extends BaseBelsatroRequest<Response, Response> {
    private static final String TAG = "UploadBelsatroAnalytics";

    /**
     * Built by getSendJson, which already marks the included records as sent.
     */
    private JSONArray sendJson;
    private boolean reSend;

    public UploadBelsatroAnalytics(JSONArray sendJson) {
        this(sendJson, false);
    }

    public UploadBelsatroAnalytics(JSONArray sendJson, boolean reSend) {
        super(new OkSimpleResponseHandler(), new OkSimpleResponseHandler());
        this.reSend = reSend;
        this.sendJson = sendJson;
        d("sending[%d] analytics to server", sendJson.length());
    }

    @Override
    public void handleSuccessResult(int responseCode, Response okResponse) {
        // Async deletion removes only the records in this upload; others marked sent by another
        // upload stay until that one succeeds.
        BelsatroRealmHelper.transaction(realm -> {
            deleteSentAnalyticsFromRealm(realm);
        }).runTransactionAsync();
    }

    @Override
    protected void setupRequest(Request.Builder requestBuilder) {
        BelsatroRealmHelper.transaction(realm -> {

            requestBuilder.url("");
            // The body is the whole array serialised as one JSON string.
            requestBuilder.post(RequestBody.create(sendJson.toString(), OkCommand.MEDIA_TYPE_JSON));
        }).runTransactionSync();
    }

    private void deleteSentAnalyticsFromRealm(Realm realm) {
        // Each sent event was parsed from its record's JSON string, which it writes back unchanged.
        for (int i = 0; i < sendJson.length(); i++) {
            BelsatroAnalyticsData data = realm.where(BelsatroAnalyticsData.class).equalTo("sentToServer", true)
                    .equalTo("jsonString", sendJson.optJSONObject(i).toString()).findFirst();
            if (data != null) data.deleteFromRealm();
        }
    }

    /**
     * Collects records with the given flag and sets each one's flag to true in the same pass, so
     * it must run inside a write transaction.
     */
    public static JSONArray getSendJson(Realm realm, boolean sentToServer) {
        RealmResults<BelsatroAnalyticsData> results = realm.where(BelsatroAnalyticsData.class)
                .equalTo("sentToServer", sentToServer)
                .findAll();

        JSONArray sendJson = new JSONArray();

        // An empty result gives an empty array and changes nothing.
        if (results.isEmpty()) {
            return sendJson;
        }

        // A malformed JSON string skips only its own record, which stays unmarked and unsent.
        for (BelsatroAnalyticsData data : results) {
            try {
                JSONObject jsonObject = new JSONObject(data.getJsonString());
                sendJson.put(jsonObject);
                data.setSentToServer(true);
                realm.copyToRealmOrUpdate(data);
            } catch (JSONException e) {
                Logger2.w(TAG, "Error putting analytic event to JSON array");
            }
        }

        return sendJson;
    }

    @Override
    public void handleErrorResult(int responseCode, Response okResponse) {
        // no error handling
    }

}
