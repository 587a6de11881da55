/*
 * Web request that GETs ad data for one fixed key without sending authorization. On success it
 * stores the JSON synchronously through an EventTransaction with action 0, the ad type; errors are
 * ignored.
 */
package realm.transactions;

import okhttp3.Request;
import okhttp3.Response;

import app.net.FileParser;
import app.net.TextParser;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.google.gson.stream.JsonReader;

public final class FetchAdDataRequest extends BelsatroWebRequest<JsonReader, Response>
{
    public final String endpointKey;

    public FetchAdDataRequest() {
        super("FetchAdData[ag1zfmxvdmVudGVkYXBwcg8LEgJBZBiAgMCAgdXDCAw]", new TextParser(), new FileParser(1));
        this.endpointKey = "ag1zfmxvdmVudGVkYXBwcg8LEgJBZBiAgMCAgdXDCAw";
        this.skipIfOngoing = true;
        this.sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder builder) {
        // The URL path comes from a string resource formatted with the endpoint key.
        builder.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(2131951654, this.endpointKey)));
        builder.get();
    }

    @Override
    public final void onErrorResult(int i, Response response) {
    }

    @Override
    public final void onSuccessResult(int i, JsonReader jsonInput) {
        JsonReader jsonInput2 = jsonInput;
        if (jsonInput2 != null) {
            // Runs the write synchronously on the thread delivering the result; a null body writes
            // nothing.
            BelsatroRealmHelper.transaction(new EventTransaction(0, jsonInput2)).runTransactionSync();
        }
    }
}
