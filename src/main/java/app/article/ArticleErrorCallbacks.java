/*
 * Handles a failed article load by resetting the fragment's article view, refresh flag and
 * spinner, then showing the error code.
 */
package app.article;

import data.loader.ErrorCallback;

public final class ArticleErrorCallbacks implements ErrorCallback {

    public final ArticleFragment fragment;

    public ArticleErrorCallbacks(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(int code, String msg) {
        // ArticleLoadCallbacks.onUpdate reads this flag and then passes zero instead of eight
        // hours to loadArticle.
        fragment.lastLoadFailed = true;
        fragment.refresh = false;
        fragment.articleView.bindArticle(null);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.showError(code);
        fragment.finishLoading();
    }
}
