package request;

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

/**
 * Fetches one shop by key and stores it; the app layer's copy of FetchBelsatroShop.
 */
public class ShopRequest extends BelsatroWebRequest<JsonReader, Response> {
    public static final int DEFAULT_INDEX = 0;

    public final String shopKey;

    public ShopRequest(String shopKey) {
        // The key in the name tells requests for different shops apart.
        super("FetchBelsatroShop[" + shopKey + "]", new TextParser(), new FileParser(1));
        this.shopKey = shopKey;
        // A fetch of this shop already running makes this one skip, and no authorization is sent.
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        // Unlike the screen fetch, no timestamp is sent, so the whole shop is asked for.
        request.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.api_get_shop, shopKey)));
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // An empty response stores nothing.
        if (input == null) {
            return;
        }
        // Action 6 parses the body as a shop and upserts it.
        BelsatroRealmHelper.transaction(new EventTransaction(6, input)).runTransactionSync();
    }
}
