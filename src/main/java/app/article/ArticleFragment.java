/*
 * Shows one article, chosen by a key from the fragment arguments or, if present and non-empty,
 * from saved state. onContentViewCreated starts an ArticleSync connection and an open/close
 * analytics event for that key, wires up the article view and pull-to-refresh, enters the loading
 * phase and asks the cache for the article. Each request gets its own load and data callbacks and
 * the shared error listener. Once the article field is set, loadContent fills the action bar,
 * binds the article view and requests share data, while updatePadding keeps the list centered on
 * wide windows.
 */
package app.article;

import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.AnalyticsEvent;
import app.archive.MultiTypeWrapper;
import app.auth.ui.ContentFragment;
import app.share.ShareCallback;
import app.callback.ScreenClosingController;
import app.firebasesync.ArticleSync;
import app.firebasesync.FirebaseSync;
import app.base.BaseActivity;
import androidx.appcompat.app.ActionBar;
import android.widget.Toast;

import belsatro.sdk.core.SdkConfig;
import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import androidx.core.view.ViewCompat;

import java.util.concurrent.TimeUnit;

public class ArticleFragment extends ContentFragment {

    public boolean loading;
    /**
     * Sets the maximum cache age of the first load in onContentViewCreated: 0 when true, eight
     * hours otherwise.
     */
    public boolean refresh;
    public String articleKey;
    /**
     * While this is null, loadContent only updates the padding and returns.
     */
    public BelsatroArticleData article;
    public View backgroundView;
    public SwipeRefreshLayout swipeRefresh;

    public BelsatroArticleView articleView;

    /** Set when the last load failed, so the next update fetches with an age of 0. */
    public boolean lastLoadFailed;

    public final MultiTypeWrapper refreshListener = new MultiTypeWrapper(this, 13);

    /**
     * One instance is both the article view's field cache and the error callback of every cache
     * request made by loadArticle.
     */
    public final ArticleErrorCallbacks articleListener = new ArticleErrorCallbacks(this);

    public ArticleFragment() {
        // Required empty public constructor
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View rootView) {
        BaseBundle args = this.arguments;
        if (args != null) {
            this.articleKey = args.getString("intent_article_key");
        }

        // A non-empty saved key wins over the argument key; an empty or missing one keeps the
        // argument value.
        if (savedInstanceState != null) {
            String key = savedInstanceState.getString("intent_article_key");
            if (!TextUtils.isEmpty(key)) {
                this.articleKey = key;
            }
        }

        // The sync uses whatever articleKey holds at this point, so the key must be resolved above
        // first.
        FirebaseSync articleSync = new ArticleSync(this.articleKey);
        articleSync.updateListener = new ArticleLoadCallbacks(this);
        articleSync.startConnection(this);

        AnalyticsEvent event = new AnalyticsEvent("article");
        event.setEventNames("open", "close");
        event.putParam("key", this.articleKey);
        event.bindTo(this);

        backgroundView = this.rootView.findViewById(R.id.view__background);
        swipeRefresh = this.rootView.findViewById(R.id.swipe_refresh_view);
        this.articleView = this.rootView.findViewById(R.id.list__article_view);
        this.articleView.setThumbnails(false);
        this.articleView.articleFieldCache = this.articleListener;
        this.articleView.setAltBackground(backgroundView);
        BelsatroUtil.color().setupSwipeColors(swipeRefresh);
        swipeRefresh.setOnRefreshListener(this.refreshListener);

        ViewCompat.setNestedScrollingEnabled(this.articleView, false);

        startLoadingPhase();

        // Check if pull-to-refresh
        long maxAge = this.refresh ? 0L : TimeUnit.HOURS.toMillis(8L);
        // Without refresh the age is TimeUnit.HOURS.toMillis(8) = 28,800,000 ms; with refresh it
        // is 0. Either value becomes the cache entry's maximum age.
        this.loadArticle(maxAge);
    }

    /**
     * Builds a new cache entry for articleKey with new callbacks on each call. The same max age
     * goes to the entry and to the ScreenClosingController. refreshFromDatabase(true) runs only
     * after every callback is attached.
     */
    public final void loadArticle(long max_age) {
        CacheEntry entry = CacheFactory.articleHelper(this.articleKey);
        entry.maxAgeMillis = max_age;
        entry.refreshListener = new ArticleLoadCallbacks(this);
        entry.dataCallback = new ScreenClosingController(this, 1, max_age);
        entry.errorCallback = this.articleListener;
        entry.refreshFromDatabase(true);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity baseActivity, Bundle savedInstanceState) {
        // Padding is applied before the null checks, so it takes effect even when there is no
        // article or activity yet.
        updatePadding();

        BaseActivity activity = getBaseActivity();
        if(this.article == null || activity == null) {
            return;
        }

        startContentPhase();

        final ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(this.article.getTitle());
            actionBar.setSubtitle(this.article.getDescription());
        }

        this.articleView.bindArticle(this.article);

        // Share data is requested last, after binding, through a ShareCallback tied to this
        // fragment and the given activity.
        BelsatroUtil.share().getShare(this.article, new ShareCallback(this, baseActivity, 1));
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or resize changes the window width that updatePadding depends on.
        this.updatePadding();
    }

    /**
     * Pads both sides of the list equally on wide windows. With a max content width of 600 px and
     * a 1000 px window, the padding is max(200, 16dp in px). With a 620 px window, (620-600)/2 =
     * 10 is below the 16dp floor, so the floor is used. Windows no wider than the max get no
     * padding.
     */
    public final void updatePadding() {
        if(this.articleView == null) {
            return;
        }

        final Context context = this.articleView.getContext();

        final int maxContentWidth = SdkConfig.getOptimalMaxContentWidth2();
        final int windowWidth = BelsatroUtil.view().getWindowWidth(context);
        if(windowWidth <= maxContentWidth) {
            final View list = this.articleView.recyclerView;
            if(list != null) {
                list.setPadding(0, 0, 0, 0);
            }
        } else {
            final int padding = Math.max(((windowWidth - maxContentWidth) / 2), BelsatroUtil.view().dpToPx(16f));
            final View list = this.articleView.recyclerView;
            if(list != null) {
                list.setPadding(padding, 0, padding, 0);
            }
        }
    }

    public static void shareArticle(ArticleFragment fragment, BelsatroScreenActivity baseActivity,
                                    BelsatroNavigationData article) {

        // When this boolean resource is false, a toast is shown and shareContent is not called.
        if(!BelsatroSdk.getBooleanRes(2131034116)) {
            fragment.showMessage("Article share disabled");
            return;
        }

        fragment.shareContent(baseActivity, article);
    }

    public final void showMessage(String message) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must only run while it is attached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public final void showError(int code) {
        checkConnectionAndShowError(code);
    }

    /** Ends the loading phase: the screen shows its content (or the error shown for it). */
    public final void finishLoading() {
        startContentPhase();
    }
}
