/*
 * Routes loader and sync events to the article fragment. An update reloads the article with zero
 * after a failed load, and eight hours (28,800,000 ms) otherwise. A refresh only sets the
 * fragment's refresh flag.
 */
package app.article;

import app.firebasesync.UpdateListener;
import data.loader.RefreshListener;

import java.util.concurrent.TimeUnit;

public final class ArticleLoadCallbacks implements RefreshListener, UpdateListener {

    public final ArticleFragment fragment;

    public ArticleLoadCallbacks(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdate() {
        fragment.loadArticle(fragment.lastLoadFailed ? 0 : TimeUnit.HOURS.toMillis(8));
    }

    @Override
    public final void onRefresh() {
        fragment.refresh = true;
    }
}
