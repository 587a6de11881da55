package app.callback;

import androidx.fragment.app.FragmentActivity;

import app.article.ArticleFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;

import data.loader.DataCallback;

/**
 * Takes a loaded article into its fragment: the load no longer counts as failed, the refresh
 * indicator stops and the content is shown. maxAge is the age the load accepted (0 for a refresh).
 */
public final class ScreenClosingController implements DataCallback<BelsatroArticleData> {

    public final ArticleFragment fragment;
    public final int kind;
    public final long maxAge;

    public ScreenClosingController(ArticleFragment fragment, int kind, long maxAge) {
        this.fragment = fragment;
        this.kind = kind;
        this.maxAge = maxAge;
    }

    @Override
    public void onData(BelsatroArticleData data) {
        // Stored first, so loadContent below reads the new article.
        fragment.article = data;
        fragment.lastLoadFailed = false;
        fragment.refresh = false;
        // With swipeRefresh null, only the flags change.
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setRefreshing(false);
        }
        FragmentActivity activity = fragment.getActivity();
        // With no activity, or one of another type, the article is stored but not shown.
        if (activity instanceof BelsatroScreenActivity) {
            fragment.loadContent((BelsatroScreenActivity) activity, fragment.arguments);
        }
    }
}
