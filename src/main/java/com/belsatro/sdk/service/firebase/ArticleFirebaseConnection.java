/*
 * Keeps one article's stored data in step with the Firebase node articles/<key>. On each change
 * map it compares the node's timestamp with the article's internal update time in Realm. It
 * requests the single article only when the remote time is newer or either time is missing.
 * Success reaches the listener through the inherited onUpdate, and unlike the app connection
 * nothing is logged when the fetch is skipped.
 */
package com.belsatro.sdk.service.firebase;

import androidx.annotation.Nullable;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import logging.Logger2;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.article.FetchSingleArticle;

import java.util.Date;
import java.util.Map;

public class ArticleFirebaseConnection extends FirebaseConnection
{
    private static final String ARTICLE_PATH = "articles/";
    private final String articleKey;

    /**
     * The request carries the Firebase date, which may be null, and on success notifies through
     * the base class.
     */
    private void fetchArticle(Date firebaseUpdateDate) {
        BelsatroApi.getInstance().runCommand(
                new FetchSingleArticle(articleKey, firebaseUpdateDate)
                        .setOnSuccessListener(this::onUpdate));
    }

    @Nullable
    private Date getInternalUpdate() {
        // Null comes back when no article is stored for articleKey, which forces a fetch.
        return BelsatroRealmHelper.read(
                realm -> {
                    BelsatroArticleData data =
                            BelsatroArticleData.getArticle(realm, articleKey);
                    if(data != null) {
                        return data.getInternalUpdateTime();
                    }
                    return null;
                }).getData();
    }

    private ArticleFirebaseConnection(String articleKey) {
        this.articleKey = articleKey;
    }

    @Override
    String getPath() {
        return ARTICLE_PATH + articleKey;
    }

    @Override
    protected void internalFirebaseDataChange(Map<String, Object> map) {
        Logger2.d(getTag(), "internalFirebaseDataChange");
        Date firebaseUpdateDate = FirebaseUtil.getFirebaseUpdateTimestamp(map);
        Date internalUpdateDate = getInternalUpdate();
        // The strict after comparison means equal times skip the fetch, while a missing date on
        // either side always fetches.
        if(firebaseUpdateDate == null ||
           internalUpdateDate == null ||
           firebaseUpdateDate.after(internalUpdateDate)) {
            fetchArticle(firebaseUpdateDate);
        }
    }

    public static ArticleFirebaseConnection init(String articleKey) {
        return new ArticleFirebaseConnection(articleKey);
    }
}
