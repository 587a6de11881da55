/*
 * Requests one page of a convention's timeslots with a GET and stores the result through a
 * synchronous Realm transaction. addHeaders sets the URL, built from a string resource formatted
 * with conventionId plus a timestamp fixed at construction and, when present, pageToken under the
 * "next" query key. onSuccessResult walks the top-level JSON object, parsing "timeslots" into a
 * list of BelsatroTimeSlotData and copying "next" into nextToken, then passes the list and this
 * request to an ActionDispatcher that runs as the transaction.
 */
package com.belsatro.sdk.service.web.request.convention;

import okhttp3.Request;
import okhttp3.Response;

import app.net.FileParser;
import app.net.TextParser;

import app.vote.ActionDispatcher;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.reflect.TypeToken;

import logging.Logger2;

import io.realm.Realm;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.google.gson.stream.JsonReader;

public final class FetchConventionTimeslots extends BelsatroWebRequest {
    public final String conventionId;
    public final String pageToken;
    /**
     * Set only from the response's "next" field, the same key addHeaders sends pageToken under; it
     * stays null when the response has no such field.
     */
    public String nextToken;
    public final Date requestTimestamp;

    public FetchConventionTimeslots(String conventionId, String pageToken) {
        super("FetchTimeslots[" + pageToken + "]", new TextParser(), new FileParser(1));
        this.conventionId = conventionId;
        this.pageToken = pageToken;
        // Taken once here, so every URL this request builds carries the same timestamp.
        this.requestTimestamp = BelsatroUtil.time().getDateNowLastMinute();
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onErrorResult(int code, Object obj) {
        Response apiResponse = (Response) obj;
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void onSuccessResult(int code, Object obj) {
        JsonReader jsonInput = (JsonReader) obj;
        if (jsonInput != null) {
            List list = null;
            try {
                jsonInput.beginObject();
                while (jsonInput.hasNext()) {
                    String nextName = jsonInput.nextName();
                    Logger2.log(tag, "contest reader.nextName[%s]", 0, false, nextName);
                    int hashCode = nextName.hashCode();
                    // Stays 65535 when the name matches neither field, which sends it to the skip
                    // branch below.
                    char fieldIndex = 65535;
                    // The hash compare only picks which equals() check runs; fieldIndex changes
                    // only when equals() confirms "timeslots" (0) or "next" (1).
                    if (hashCode != 3377907) {
                        if (hashCode == 54901640 && nextName.equals("timeslots")) {
                            fieldIndex = 0;
                        }
                    } else if (nextName.equals("next")) {
                        fieldIndex = 1;
                    }
                    if (fieldIndex != 0) {
                        if (fieldIndex != 1) {
                            Logger2.log(tag, "Skipping[%s]: ", 0, false, nextName);
                            // Unknown values must be skipped so the reader is positioned at the
                            // next name.
                            jsonInput.skipValue();
                        } else {
                            String token = jsonInput.nextString();
                            this.nextToken = token;
                            Logger2.log(tag, "NextToken: %s", 0, false, token);
                        }
                    } else {
                        list = (List) BelsatroRealm.getGsonParser().fromJson(jsonInput, new TypeToken<List<BelsatroTimeSlotData>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                Logger2.error(tag, "Problem storing timeslot data");
            }
            // Runs even after a parse exception; list is then whatever was read before it, null if
            // "timeslots" was never reached.
            BelsatroRealmHelper.transaction((Realm.Transaction) new ActionDispatcher(5, this, list)).runTransactionSync();
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(Request.Builder requestBuilder) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("timestamp", BelsatroUtil.time().timeServerFormat(this.requestTimestamp));
        String token = this.pageToken;
        // A null pageToken leaves "next" out of the query; makeUrl also drops an empty token.
        if (token != null) {
            hashMap.put("next", token);
        }
        requestBuilder.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.belsatro_url_convention_timeslots, this.conventionId), hashMap));
        requestBuilder.get();
    }
}
