/*
 * Fetches one survey by id without sending authorization. The constructor records createdAt once
 * from getDateNowLastMinute. addHeaders builds the URL from a string resource and passes "mini"
 * plus that time, formatted for the server, in the parameter map. A successful non-null JSON body
 * is stored through a synchronous Realm EventTransaction.
 */
package app.survey;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import okhttp3.Request;
import okhttp3.Response;

import java.util.Date;
import java.util.HashMap;

import com.google.gson.stream.JsonReader;

import realm.transactions.EventTransaction;

import app.net.FileParser;
import app.net.TextParser;

public class FetchSurveyRequest extends BelsatroWebRequest {
    public static final int DEFAULT_FLAG = 0;

    public final String surveyId;
    public final Date createdAt;

    public FetchSurveyRequest(String surveyId) {
        super("FetchSurvey[" + surveyId + "]", new TextParser(), new FileParser(1));
        this.surveyId = surveyId;
        createdAt = BelsatroUtil.time().getDateNowLastMinute();
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void onSuccessResult(int status, Object result) {
        JsonReader body = (JsonReader) result;
        if (body != null) {
            // The write runs synchronously, so this callback returns only after the survey is
            // stored; a null body stores nothing.
            BelsatroRealmHelper.transaction(new EventTransaction(7, body)).runTransactionSync();
        }
    }

    @Override
    public final void onErrorResult(int status, Object result) {
        Response body = (Response) result;
    }

    @Override
    public final void addHeaders(Request.Builder builder) {

        HashMap<String, String> map = new HashMap<>();

        map.put("mini", "true");
        // Formatted from the fixed createdAt, so every call of addHeaders on this request sends
        // the same timestamp.
        map.put("timestamp", BelsatroUtil.time().timeServerFormat(createdAt));
        // 2131951670: string resource holding the survey fetch path
        String url = BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(2131951670, surveyId), map);
        builder.url(url).build();
    }
}
