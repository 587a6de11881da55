/*
 * Fetches one contest from the server with a GET whose timestamp query parameter comes from
 * updatedSince, then stores the parsed JSON through an EventTransaction run with
 * runTransactionSync. The constructor fixes the key and the time, addHeaders turns them into the
 * URL and method on the builder it is given, and onSuccessResult writes the result; failures are
 * ignored.
 */
package contest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.net.FileParser;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;
import realm.transactions.EventTransaction;

import java.util.Date;
import java.util.HashMap;

public class FetchContestRequest extends BelsatroWebRequest<JsonReader, Response> {
    public static final int DEFAULT_INDEX = 0;

    public final String contestKey;
    public final Date updatedSince;

    public FetchContestRequest(String eventKey, Date updatedSince) {
        super("FetchSingleContest[" + eventKey + "]", new TextParser(), new FileParser(1));
        this.contestKey = eventKey;
        // A null date is replaced by getDateNowLastMinute, taken once here, so every later
        // addHeaders call sends the same timestamp.
        if (updatedSince == null) {
            this.updatedSince = BelsatroUtil.time().getDateNowLastMinute();
        } else {
            this.updatedSince = updatedSince;
        }

        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> pDict = new HashMap<>();
        pDict.put("timestamp", BelsatroUtil.time().timeServerFormat(updatedSince));
        String url = BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.url_get_contest, contestKey), pDict);
        request.url(url);
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // A null reader means there is no body to store, so no transaction is run.
        if (input == null) {
            return;
        }
        BelsatroRealmHelper.transaction(new EventTransaction(2, input))
                .runTransactionSync();
    }

}
