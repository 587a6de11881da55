/*
 * Reads the stored article's internal update time for ArticleSync's id, yielding null when no
 * article row exists. It also acts as the fetch success listener that forwards to
 * ArticleSync.notifyUpdate.
 */
package app.firebasesync;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;

import app.net.SuccessListener;

import io.realm.Realm;

public final class ArticleTimestampTransaction implements SuccessListener, BelsatroRealmHelper.BelsatroTransaction {

    public final ArticleSync articleSync;

    public ArticleTimestampTransaction(ArticleSync articleSync){
        this.articleSync = articleSync;
    }

    @Override
    public final void onSuccess() {
        // When fetch finished -> notify update
        articleSync.notifyUpdate();
    }

    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroArticleData articleData = BelsatroArticleData.getArticle(realm, articleSync.articleId);
        // A null result makes the caller treat the article as outdated and fetch it.
        return articleData != null ? articleData.getInternalUpdateTime() : null;
    }
}
