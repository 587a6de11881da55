/*
 * Fetches a single convention with a GET and passes the open JSON reader straight to an
 * EventTransaction run synchronously on Realm, so parsing happens inside that transaction. The URL
 * comes from a string resource formatted with conventionId plus one timestamp query parameter.
 */
package com.belsatro.sdk.service.web.request.convention;

import okhttp3.Request;
import okhttp3.Response;

import app.net.FileParser;
import app.net.TextParser;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import realm.transactions.EventTransaction;

import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

public final class FetchSingleConvention extends BelsatroWebRequest {
    public static final int DEFAULT_INDEX = 0;
    public final String conventionId;
    public final Date requestTimestamp;

    public FetchSingleConvention(String conventionId, Date date) {
        super("FetchSingleConvention[" + conventionId + "]", new TextParser(), new FileParser(1));
        this.conventionId = conventionId;
        // A null date falls back to BelsatroUtil.time().getDateNowLastMinute(), so the timestamp
        // is fixed once here and reused on every URL build.
        if (date == null) {
            this.requestTimestamp = BelsatroUtil.time().getDateNowLastMinute();
        } else {
            this.requestTimestamp = date;
        }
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
            // Nothing is stored when the parser produced no reader.
            BelsatroRealmHelper.transaction(new EventTransaction(3, jsonInput)).runTransactionSync();
        }
    }

    @Override // com.belsatro.sdk.service.web.request.BelsatroWebRequest
    public final void addHeaders(Request.Builder requestBuilder) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("timestamp", BelsatroUtil.time().timeServerFormat(this.requestTimestamp));
        // Unlike the timeslot request, no page token is sent; the timestamp is the only query
        // parameter.
        requestBuilder.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.belsatro_url_convention_single, this.conventionId), hashMap));
        requestBuilder.get();
    }
}
