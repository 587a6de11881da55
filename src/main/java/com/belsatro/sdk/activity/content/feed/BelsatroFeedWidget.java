/*
 * Hosts a pull-to-refresh vertical list that loads a feed by key and shows its articles with
 * optional header, footer, ad rows and a SUP header, paging in more articles as the list reaches
 * its end. setFeed(String) starts a load, and the result arrives in setFeed(BelsatroFeedData),
 * which clears the adapter, applies the feed's style, adds header and footer, then the first page
 * through addFeedPage. Each added page re-seats header and footer, rebuilds every ad row and
 * refreshes the list. Reaching the end while a next-page key exists calls fetchNextPage, which
 * consumes the key and shows a spinner row until the page arrives.
 */
package com.belsatro.sdk.activity.content.feed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.BelsatroSdkHelper;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.sup.SUPFeedPostVH;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroRealmInteger;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BelsatroFeedWidget extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadMoreSpinner;

    private BelsatroFeedAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String feedKey;
    /**
     * Key of the next page, used as the request URL; null or empty means there is nothing more to
     * fetch. It is cleared when a fetch starts and set again from the page that arrives.
     */
    private String nextPageKey;
    private BelsatroFeedData feedData;
    private int extraSidePadding = 0;
    /**
     * Held weakly so the widget does not keep the listener alive; getErrorListener returns null
     * once the listener is collected.
     */
    private WeakReference<BelsatroSdkHelper.OnErrorListener> onErrorListener;
    private BelsatroArticleData header;
    private BelsatroArticleData footer;
    private BelsatroStyle style;

    private BelsatroAdData adData;

    /**
     * Cached holder for the SUP header. It is reused across reloads of the same feed key and
     * dropped when the key changes.
     */
    private SUPFeedPostVH supHeader;
    private BelsatroSUPData feedSUP;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Note; Feed widget can have next page key even it if doesn't have a feed data
            if (!TextUtils.isEmpty(nextPageKey)) {
                // Fetches once the list can no longer scroll down, meaning the end is visible.
                // Because fetchNextPage clears the key first, later scroll events do nothing until
                // a new key arrives.
                if (!canScroll(1)) {
                    fetchNextPage();
                }
            }
        }
    };

    public BelsatroFeedWidget(Context context) {
        super(context);
        init();
    }

    public BelsatroFeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BelsatroFeedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns true when the list or manager is missing or the orientation is unknown, which keeps
     * onScrolled from fetching in those cases.
     */
    private boolean canScroll(int direction) {
        if (layoutManager == null || recyclerView == null) {
            return true;
        }
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            return recyclerView.canScrollVertically(direction);
        } else if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return recyclerView.canScrollHorizontally(direction);
        }
        return true;
    }

    private void checkSUPHeader() {
        if (feedSUP != null) {
            setupSUP();
        } else {
            // Looks up the SUP for the current feed key in an async Realm transaction and copies
            // it out of Realm so it stays usable afterwards; setupSUP runs after the transaction
            // whether or not a SUP was found.
            BelsatroRealmHelper.read(realm -> {
                BelsatroSUPData supForFeed = BelsatroSUPData.getSupForFeed(realm, feedKey);
                if (supForFeed != null) {
                    feedSUP = realm.copyFromRealm(supForFeed);
                }
            }).onAfterTransaction(result -> {
                setupSUP();
            }).runTransactionAsync();
        }
    }

    private void fetchNextPage() {
        if (nextPageKey == null) {
            return;
        }

        // Consumes the key before loading. On error it stays null, so no further pages are
        // requested until the feed is loaded again.
        String url = nextPageKey;
        nextPageKey = null;
        Date feedUpdateTime = feedData != null ? feedData.getFirebaseDataUpdate() : null;
        // Sends the parent feed's update time with the request and uses an update interval of one
        // day in milliseconds.
        BelsatroSDK.getFeedPage(url, feedUpdateTime).setUpdateInterval(TimeUnit.DAYS.toMillis(1L)).onLoadingStarted(() -> {
            showLoadSpinner(true);
        }).onData(feedDataPage -> {
            showLoadSpinner(false);
            addFeedPage(feedDataPage);
        }).onError((code, msg) -> {
            showLoadSpinner(false);
            // Refreshes the list after the spinner row has been removed.
            notifyDataSetChanged();
        }).load();
    }

    private BelsatroSdkHelper.OnErrorListener getErrorListener() {
        return onErrorListener != null ? onErrorListener.get() : null;
    }

    private void init() {
        // Inflates the shared recycler layout into this frame. The spinner is built in code as a
        // full-width 100dp row with 16dp padding, so it can be inserted into the list as an
        // adapter header.
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_recycler_widget, this, true);

        swipeRefreshLayout = findViewById(R.id.belsatro_recycler_widget_swipe_refresh);
        recyclerView = findViewById(R.id.belsatro_recycler_widget_recycler);
        loadMoreSpinner = new ProgressBar(getContext());
        int paddingFor = BelsatroUtil.view().dpToPx(16f);
        loadMoreSpinner.setPadding(paddingFor, paddingFor, paddingFor, paddingFor);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, BelsatroUtil.view().dpToPx(100f));
        loadMoreSpinner.setLayoutParams(params);

        // Initialize SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        // Initialize RecyclerViewAdapter
        adapter = new BelsatroFeedAdapter();

        //Initialize LayoutManager
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // A fixed size tells RecyclerView that adapter changes do not alter its own size; up to 4
        // off-screen rows are cached before they are recycled.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);


        // Initialize RecyclerView
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(onScrollListener);

        // No item animator, so the frequent full refreshes and row inserts redraw without
        // animating.
        recyclerView.setItemAnimator(null);

        // Starts with 16dp bottom padding; styleFeed replaces all of the padding once a feed is
        // applied.
        setRecyclerPadding(0, 0, 0, BelsatroUtil.view().dpToPx(16f));
    }

    //// Feed related functions /////////////////////////////////////////////////////////////////////
    private void setFooter(final BelsatroArticleData newFooter) {
        // Appends the footer after all current rows, keyed by the hash of its article key.
        footer = newFooter;
        if (newFooter != null) {
            adapter.add(adapter.getRealItemCount(), newFooter.getArticle_key().hashCode(), newFooter, BelsatroFeedAdapter.VIEW_TYPE_FOOTER);
        }
    }

    private void setHeader(final BelsatroArticleData newHeader) {
        header = newHeader;
        if (newHeader != null) {
            // Inserted at position 0 so the header precedes the articles; it uses the same
            // key-hash id scheme as the footer.
            adapter.add(0, newHeader.getArticle_key().hashCode(), newHeader, BelsatroFeedAdapter.VIEW_TYPE_HEADER);
        }
    }
    //// Callbacks //////////////////////////////////////////////////////////////////////////////////
    private void onFeedData(BelsatroFeedData data) {
        setFeed(data);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onFeedDataError(int code, String msg) {
        // A failed refresh clears the whole feed, stops the refresh indicator, then reports the
        // error if the listener is still held.
        setFeed((BelsatroFeedData) null);
        swipeRefreshLayout.setRefreshing(false);
        BelsatroSdkHelper.OnErrorListener errorListener = getErrorListener();
        if (errorListener != null) {
            errorListener.onError(code, msg);
        }
    }
    //// Callbacks //////////////////////////////////////////////////////////////////////////////////
    private void onRefresh() {
        // A pull-to-refresh uses an update interval of 0, unlike the one-day interval that
        // setFeed(String) uses.
        BelsatroSDK.getFeed(feedKey).setUpdateInterval(0L)
                .onData(this::onFeedData)
                .onError(this::onFeedDataError)
                .load();
    }

    private void removeFeedAds() {
        // Walks forward and steps back after each removal, so the row shifted into the freed slot
        // is checked too; the count is re-read on each pass as it shrinks.
        for (int i = 0; i < adapter.getRealItemCount(); i++) {
            if (BelsatroFeedAdapter.VIEW_TYPE_AD == adapter.getItemViewType(i)) {
                adapter.removePosition(i);
                i--;
            }
        }
    }

    /**
     * Rebuilds ad rows from scratch. With explicit positions, each one is offset by the ads
     * already inserted and skipped if it is past the current row count: positions 2 and 5 in 10
     * rows give ads at 2 and 6. Otherwise one ad follows every frequency rows, with the row count
     * taken before any ad is added: frequency 3 with 10 rows gives 3 ads at 3, 7 and 11.
     */
    private void setupFeedAds(BelsatroAdData adData) {
        removeFeedAds();
        if (adData == null) {
            return;
        }
        adapter.setAdData(adData);
        int feedCount = adapter.getRealItemCount();
        RealmList<BelsatroRealmInteger> positions = adData.getPositions();
        if (positions != null && !positions.isEmpty()) {
            int addedAds = 0;
            for (int i = 0; i < positions.size(); i++) {
                BelsatroRealmInteger position = positions.get(i);
                if (position != null) {
                    int actualPosition = addedAds + position.getValue();
                    if (actualPosition < adapter.getRealItemCount()) {
                        // The id hashes the ad key plus the loop index, so each ad row gets its
                        // own id; no article data is attached.
                        adapter.add(actualPosition, (adData.getAd_key() + i).hashCode(), null, BelsatroFeedAdapter.VIEW_TYPE_AD);
                        addedAds++;
                    }
                }
            }
        } else {
            if (adData.getFrequency() > 0) {
                for (int i = 0; i < (feedCount / adData.getFrequency()); i++) {
                    adapter.add((adData.getFrequency() * (i + 1)) + i, (adData.getAd_key() + i).hashCode(), null, BelsatroFeedAdapter.VIEW_TYPE_AD);
                }
            }
        }
    }

    private void setupSUP() {
        if (feedSUP != null) {
            if (supHeader == null) {
                // Built once per feed key, then re-added as an adapter header on each feed setup,
                // since clear() removes headers.
                supHeader = SUPFeedPostVH.create(feedSUP.getKey());
            }
            adapter.addHeader(supHeader.itemView);
        }
    }

    private void styleFeed() {
        ViewGroup.LayoutParams lp = swipeRefreshLayout.getLayoutParams();
        // Frame layout params are required for the margin cast in the else branch; any other type
        // is replaced with match-parent params.
        if (!(lp instanceof LayoutParams)) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        swipeRefreshLayout.setLayoutParams(lp);
        if (style != null) {
            BelsatroUtil.view(swipeRefreshLayout).applyMargin(style.getMargin());
        } else {
            ((LayoutParams) lp).setMargins(0, 0, 0, 0);
        }

        BelsatroRectangle paddingRect = style != null ? style.getPadding() : null;
        if (paddingRect != null) {
            // The extra side padding is added to the style's left and right padding after
            // conversion to pixels. Example: left 8dp at density 2 with extraSidePadding 10 gives
            // 26px.
            recyclerView.setPadding(
                    BelsatroUtil.view().dpToPx(paddingRect.getLeft()) + extraSidePadding,
                    BelsatroUtil.view().dpToPx(paddingRect.getTop()),
                    BelsatroUtil.view().dpToPx(paddingRect.getRight()) + extraSidePadding,
                    BelsatroUtil.view().dpToPx(paddingRect.getBottom()));
        } else {
            // Without style padding, top and bottom padding drop to zero, replacing the 16dp
            // bottom padding set in init.
            recyclerView.setPadding(extraSidePadding, 0, extraSidePadding, 0);
        }

        // Apply background color from feed data if set.
        View parentView = (View) getParent();
        // Colors the parent when the widget is attached, otherwise the widget itself; with no
        // style or no color, the background becomes transparent.
        if (parentView == null) {
            parentView = this;
        }
        int backgroundColor = Color.TRANSPARENT;
        if (style != null) {
            String backgroundColorStr = style.getBackground_color();
            if (!TextUtils.isEmpty(backgroundColorStr)) {
                backgroundColor = BelsatroUtil.color().hexToColor(backgroundColorStr);
            }
        }
        parentView.setBackgroundColor(backgroundColor);
        // The style gives elevation in dp; it is stored in pixels on the adapter and used at the
        // next bind.
        adapter.setItemElevation(BelsatroUtil.view().dpToPx(style != null ? style.getElevation() : 0f));
    }

    /**
     * Removes header and footer by article key and re-adds them, so the header returns to the top
     * and the footer moves after any newly added articles.
     */
    private void updateHeaderAndFooterPositions() {
        if (header != null) {
            removeContent(header);
            setHeader(header);
        }

        if (footer != null) {
            removeContent(footer);
            setFooter(footer);
        }
    }
    //// Public functions ///////////////////////////////////////////////////////////////////////////
    public void addArticle(BelsatroArticleData article) {
        // Appends to the end of the rows, with the article key's hash as the id; a null article or
        // key throws a NullPointerException.
        adapter.add(article.getArticle_key().hashCode(),
                article, BelsatroFeedAdapter.VIEW_TYPE_NORMAL);
    }

    /**
     * A null page leaves the next-page key unchanged, but it still re-seats header and footer,
     * rebuilds ads and refreshes. Ads are placed after header and footer move, so ad positions
     * count those rows.
     */
    public void addFeedPage(BelsatroFeedPageData feedPage) {
        if (feedPage != null) {
            nextPageKey = feedPage.getNext_page_key();
            for (BelsatroArticleData article: feedPage.getArticles()) {
                addArticle(article);
            }
        }
        updateHeaderAndFooterPositions();
        setupFeedAds(this.adData);
        notifyDataSetChanged();
    }

    public void addHeader(int position, View child) {
        adapter.addHeader(position, child);
    }

    public void clear() {
        adapter.clearHeaders();
        adapter.clear();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void removeContent(BelsatroArticleData article) {
        removeContent(article.getArticle_key());
    }

    public void removeHeader(View view) {
        adapter.removeHeader(view);
    }

    public void setExtraSidePadding(int sidePadding) {
        extraSidePadding = sidePadding;
        styleFeed();
    }

    /**
     * A different key drops the cached SUP so it is looked up again, while an equal key keeps it.
     * A successful load goes to setFeed(BelsatroFeedData), and an error clears the feed.
     */
    public void setFeed(String feedKey) {
        if (!TextUtils.equals(this.feedKey, feedKey)) {
            feedSUP = null;
            supHeader = null;
        }
        this.feedKey = feedKey;
        BelsatroSDK.getFeed(feedKey)
                .setUpdateInterval(TimeUnit.DAYS.toMillis(1L))
                .onData(this::setFeed)
                .onError((code, msg) -> {
                    setFeed((BelsatroFeedData) null);
                    BelsatroSdkHelper.OnErrorListener errorListener = getErrorListener();
                    if (errorListener != null) {
                        errorListener.onError(code, msg);
                    }
                }).load();
    }

    public BelsatroFeedWidget setOnErrorListener(@Nullable BelsatroSdkHelper.OnErrorListener onErrorListener) {
        // Wraps even a null listener, so getErrorListener then returns null.
        this.onErrorListener = new WeakReference<>(onErrorListener);
        return this;
    }

    public void setRecyclerPadding(int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
    }

    /**
     * Removes any existing spinner first so only one copy exists, then inserts it after the last
     * row and scrolls to it.
     */
    public void showLoadSpinner(boolean visible) {
        removeHeader(loadMoreSpinner);
        if (visible) {
            int position = adapter.getRealItemCount();
            addHeader(position, loadMoreSpinner);
            loadMoreSpinner.setVisibility(View.VISIBLE);
            adapter.notifyItemInserted(position);
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Replaces all content by clearing rows and headers, then rebuilding them. A null feed resets
     * every feed field, including the next-page key, so paging stops. In both cases the SUP header
     * is checked again at the end.
     */
    public void setFeed(BelsatroFeedData feedData) {
        this.feedData = feedData;

        //Clear adapter
        clear();

        if (feedData != null) {
            // Divider height arrives in dp and is stored in pixels; the -1 in the null branch lets
            // the adapter fall back to its 8dp default.
            adapter.setDividerHeight(BelsatroUtil.view().dpToPx(feedData.getDivider_height()));
            this.feedKey = feedData.getFeed_key();
            this.adData = feedData.getAd();
            this.style = feedData.getStyle();
            styleFeed();

            // Add header
            BelsatroArticleData header = feedData.getHeader_article();
            setHeader(header);

            BelsatroArticleData footer = feedData.getFooter_article();
            setFooter(footer);

            addFeedPage(feedData.getFirst_page());
        } else {
            adapter.setDividerHeight(-1);
            this.feedKey = null;
            this.adData = null;
            this.nextPageKey = null;
            this.header = null;
            this.footer = null;
            this.style = null;
            styleFeed();
            notifyDataSetChanged();
        }

        checkSUPHeader();
    }

    public void removeContent(final String articleKey) {
        // Removes by the key's hash, matching the ids given when articles, header and footer are
        // added.
        adapter.remove(articleKey.hashCode());
    }
}
