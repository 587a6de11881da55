package article;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.net.FileParser;
import app.net.TextParser;
import belsatro.sdk.core.BelsatroSdk;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.stream.JsonReader;

import java.util.Date;
import java.util.HashMap;

/**
 * Fetches one article by key and stores it; the app layer's copy of FetchSingleArticle.
 */
public class FetchArticleRequest extends BelsatroWebRequest<JsonReader, Response> {

    public final String articleKey;
    public final Date updatedSince;

    public FetchArticleRequest(String articleKey, Date updatedSince) {
        super("FetchSingleArticle[" + articleKey + "]", new TextParser(), new FileParser(1));
        this.articleKey = articleKey;
        // A null date becomes the time BelsatroUtil gives for the last minute, and that is sent as
        // the timestamp parameter.
        this.updatedSince = updatedSince == null ? BelsatroUtil.time().getDateNowLastMinute() : updatedSince;
        skipIfOngoing = true;
        sendAuthorization = false;
    }

    @Override
    public final void addHeaders(Request.Builder request) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", BelsatroUtil.time().timeServerFormat(updatedSince));
        request.url(BelsatroUtil.api().makeServerXUrl(BelsatroSdk.getStringRes(R.string.api_get_article, articleKey), params));
        request.get();
    }

    /**
     * Errors are dropped. Nothing is stored and no one is told.
     */
    @Override
    public final void onErrorResult(int responseCode, Response error) {
    }

    @Override
    public final void onSuccessResult(int responseCode, JsonReader input) {
        // With no body there is nothing to store.
        if (input == null) {
            return;
        }
        // Parsing happens inside the transaction because reading the article needs the realm.
        // runTransactionSync blocks the calling thread until the write is done.
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroArticleData article = BelsatroArticleData.readSingleArticle(realm, input);
            // An article that can't be read is skipped. copyToRealmOrUpdate replaces a stored
            // article that has the same primary key.
            if (article != null) {
                realm.copyToRealmOrUpdate(article);
            }
        }).runTransactionSync();
    }
}
