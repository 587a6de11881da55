/*
 * Shows one article, found by a key from the fragment arguments or saved state, and keeps it
 * current. onCreateView finds the views, opens a Firebase connection whose update callback
 * refetches, and starts the first fetch. fetchContent stores the result and hands off to
 * updateContent, which fills the action bar, the article view and the share setup. The isFetching
 * and lastRequestFailed flags are shared by the fetch callbacks, the swipe-refresh listener and
 * the error listener; after a failure the next fetch uses an update interval of 0.
 * setupContentWidth centres the content on wide windows and runs again on each configuration
 * change.
 */
package com.belsatro.sdk.activity.content.article;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.BelsatroSdkHelper;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.firebase.ArticleFirebaseConnection;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import io.realm.RealmList;

import java.util.concurrent.TimeUnit;

public class BelsatroArticleFragment extends BelsatroContentFragment {

    private String articleKey;
    private BelsatroArticleData articleData;
    private BelsatroArticleView articleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CardView fakeCard;
    private View rootBackground;
    /**
     * True from the start of a load until data is shown or an error arrives; the swipe listener
     * checks it so a second fetch is not started.
     */
    private boolean isFetching;
    /**
     * Set by the error listener and cleared when data arrives; while it is set, Firebase updates
     * fetch with an interval of 0 instead of eight hours.
     */
    private boolean lastRequestFailed;

    /**
     * An updateInterval of 0 is used for forced reloads: pull to refresh, after a failed request,
     * and when interval data came back with navigation but no fields.
     */
    private void fetchContent(long updateInterval) {
        BelsatroSDK.getArticle(articleKey).setUpdateInterval(updateInterval).onLoadingStarted(() ->
                isFetching = true).onData(whenData -> {
            this.articleData = whenData;
            // Navigation without fields counts as incomplete only on an interval fetch, and the
            // retry passes 0, so it cannot repeat. Returning early leaves isFetching true and the
            // spinner running until the retry answers, while articleData already holds the partial
            // data.
            if (updateInterval > 0 && whenData != null) {
                BelsatroNavigationData whenNavigation = whenData.getNavigation();
                RealmList<ArticleFieldData> whenFields = whenData.getFields();
                if (whenNavigation != null && (whenFields == null || whenFields.isEmpty())) {
                    fetchContent(0); // Navigation without fields, fetch again
                    return;
                }
            }
            this.lastRequestFailed = false;
            updateContent();
            isFetching = false;
            this.swipeRefreshLayout.setRefreshing(false);
        }).onError(onErrorListener).load();
    }

    /**
     * Registers an "article" event with open and close actions, tagged with the key and tied to
     * this fragment's lifecycle.
     */
    private void logArticleOpenAnalytic() {
        BelsatroAnalytic.event("article")
                .setAction("open", "close")
                .addData("key", this.articleKey).startObservingLifecycle(this);
    }

    /**
     * Returns until onCreateView has found the views. When the window is no wider than the
     * configured maximum, the article fills the width with no side padding and the card is hidden.
     * Otherwise equal margins centre it, each half the spare width but at least 16 dp. For
     * example, a 1400 px window with a 1000 px maximum gives (1400 - 1000) / 2 = 200 px.
     */
    private void setupContentWidth() {
        if (this.articleView == null) return;
        Context context = this.articleView.getContext();
        int maxContentWidth = BelsatroSettings.config().getOptimalMaxContentWidth();
        int windowWidth = BelsatroUtil.view().getWindowWidth(context);

        if (windowWidth <= maxContentWidth) {
            this.articleView.setRecyclerPadding(0, 0, 0, 0);
            this.fakeCard.setVisibility(View.GONE);
            this.articleView.setAltBackground(null);
        } else {
            this.articleView.setAltBackground(this.fakeCard);
            int margin = Math.max((windowWidth - maxContentWidth) / 2, BelsatroUtil.view().dpToPx(16f));
            this.articleView.setRecyclerPadding(margin, 0, margin, 0);
            // The card gets the same margins as the list padding so it sits right behind the
            // content; the root then takes the card's background.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.fakeCard.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                this.fakeCard.setLayoutParams(layoutParams);
                this.rootBackground.setBackground(fakeCard.getBackground());
            }
            // The card is made visible only on API levels above 21.
            if (Build.VERSION.SDK_INT > 21) this.fakeCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window width can change on rotation or resize, so the margins are computed again.
        setupContentWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        layout = inflater.inflate(R.layout.belsatro_custom_content_fragment, container, false);

        // Article key
        Bundle extras = getArguments();
        if (extras != null) {
            // A non-empty key from saved state replaces the one from the arguments.
            this.articleKey = extras.getString("intent_article_key");
        }
        if (savedInstanceState != null) {
            String restoredKey = savedInstanceState.getString("intent_article_key");
            if (!TextUtils.isEmpty(restoredKey)) this.articleKey = restoredKey;
        }

        // Firebase connection
        ArticleFirebaseConnection.init(this.articleKey).onUpdate(() -> fetchContent(lastRequestFailed ? 0 : TimeUnit.HOURS.toMillis(8))).startConnection(this);
        // Log article open event
        logArticleOpenAnalytic();
        // Find views
        this.rootBackground = layout.findViewById(R.id.belsatro_custom_content_fragment_root);
        this.swipeRefreshLayout = layout.findViewById(R.id.content_swipe_refresh);
        this.articleView = layout.findViewById(R.id.article_fragment_article_view);
        // The article view reports its own load failures through the same listener, so they follow
        // the same path as fetch failures.
        this.articleView.setThumbnails(false);
        this.articleView.setOnErrorListener(this.onErrorListener);
        this.fakeCard = layout.findViewById(R.id.article_fragment_fake_card);
        this.articleView.setAltBackground(fakeCard);
        // Setup views
        BelsatroUtil.color().setupSwipeColors(this.swipeRefreshLayout);
        this.swipeRefreshLayout.setOnRefreshListener(this.onRefreshListener);
        ViewCompat.setNestedScrollingEnabled(this.articleView, false);
        // Fetch article details
        startLoadingPhase();
        // The loading state is shown before this first fetch, and updateContent later switches to
        // the content state.
        fetchContent(lastRequestFailed ? 0 : TimeUnit.HOURS.toMillis(8));
        return layout;
    }

    @Override
    protected void setupShare(BelsatroBaseActivity baseActivity, BelsatroNavigationData navigationData) {
        // Sharing is switched by a boolean resource; when it is false, the inherited share setup
        // is skipped entirely.
        if (!BelsatroSettings.getContext().getResources().getBoolean(R.bool.belsatro_article_share_enabled)) {
            d("Article share disabled");
            return;
        }
        super.setupShare(baseActivity, navigationData);
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle navigationParameters) {
        // Runs even with no article data, so the content state still replaces the loading state.
        startContentPhase();
        setupContentWidth();
        AppCompatActivity baseActivity = getBaseActivity();
        if (this.articleData != null && baseActivity != null) {
            ActionBar supportActionBar = baseActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(this.articleData.getTitle());
                supportActionBar.setSubtitle(this.articleData.getDescription());
            }
            this.articleView.update(this.articleData);
            setupShare(activity, BelsatroUtil.share().getShare(this.articleData));
        }
        // Copied again after the update so the root matches the card even when the narrow layout
        // skipped that step.
        this.rootBackground.setBackground(this.fakeCard.getBackground());
    }

    /**
     * A pull during a running fetch only stops the spinner; otherwise it forces a reload with
     * interval 0. isFetching is set before fetchContent, so a second pull made before loading
     * starts is also ignored.
     */
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!isFetching) {
                isFetching = true;
                fetchContent(0);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * On failure the article view is cleared, the spinner stopped and the error code passed to the
     * base class. lastRequestFailed makes the next fetch a forced one.
     */
    private final BelsatroSdkHelper.OnErrorListener onErrorListener = new BelsatroSdkHelper.OnErrorListener() {
        @Override
        public void onError(int errorCode, String url) {
            lastRequestFailed = true;
            isFetching = false;
            articleView.update((BelsatroArticleData) null);
            swipeRefreshLayout.setRefreshing(false);
            invokeNetworkError(errorCode);
        }
    };

}
