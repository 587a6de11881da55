/*
 * Keeps one article under "articles/<id>" current. On each node change it reads the stored
 * article's internal update time and returns early when the Firebase time is present and not after
 * it. Otherwise it enqueues an article fetch whose success listener triggers notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import article.FetchArticleRequest;
import app.core.TimestampUtil;
import logging.Logger2;
import app.net.BelsatroApi;
import app.net.OkWebRequest;
import util.StringUtils;

import java.util.Date;
import java.util.Map;

public final class ArticleSync extends FirebaseSync {

    public final String articleId;

    public ArticleSync(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public final String getPath() {
        return "articles/" + articleId;
    }

    @Override
    public final void onDataChange(Map dataMap) {
        Logger2.log(logTag(), "internalFirebaseDataChange", 0, false);
        Date dataUpdateTime = TimestampUtil.parseUpdateTime(dataMap);
        Date articleTimestamp = (Date) BelsatroRealmHelper.read(new ArticleTimestampTransaction(this)).getData();
        // A missing time on either side counts as stale. So the first change for an article with
        // no stored record goes on to the id check and the fetch.
        if (dataUpdateTime != null &&
                articleTimestamp != null &&
                !dataUpdateTime.after(articleTimestamp)) {
            return;
        }

        if (!StringUtils.isEmpty(articleId)){
            BelsatroApi api = BelsatroApi.getInstance();
            OkWebRequest request = new FetchArticleRequest(articleId, dataUpdateTime);
            request.successListener = new ArticleTimestampTransaction(this);
            api.enqueue(request);
        }
    }

}
