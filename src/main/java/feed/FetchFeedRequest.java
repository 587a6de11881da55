package feed;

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

/**
 * Fetches one feed (thumbnails only) by key and stores it; the app layer's copy of FetchSingleFeed.
 */
public class FetchFeedRequest extends BelsatroWebRequest<JsonReader, Response> {
    public static final int DEFAULT_INDEX = 0;

    public final String feedKey;
    public final Date updatedSince;

    public FetchFeedRequest(String feedKey, Date updatedSince) {
        // The request name carries the feed key, so requests for different feeds get different
        // names.
        super("FetchSingleFeed[" + feedKey + "]", new TextParser(), new FileParser(1));
        this.feedKey = feedKey;
        // A null updatedSince falls back to the time util's last-minute date, so the timestamp
        // parameter is never built from null.
        this.updatedSince = updatedSince == null ? BelsatroUtil.time().getDateNowLastMinute() : updatedSince;
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> params = new HashMap<>();
        params.put("thumb_only", "true");
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(updatedSince));
        request.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.api_get_feed, feedKey), params));
        request.get();
    }

    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // A null body stores nothing. Errors are dropped too, since onErrorResult does nothing.
        if (input == null) {
            return;
        }
        // Action 4 parses the body as a feed and upserts it.
        BelsatroRealmHelper.transaction(new EventTransaction(4, input)).runTransactionSync();
    }
}
