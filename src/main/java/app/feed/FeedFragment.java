/*
 * Shows a scrolling feed of articles, with an optional header, footer, ad slots, a SUP header and
 * inline navigation. onContentViewCreated wires the sync connection, refresh listener,
 * RecyclerView, FeedAdapter and progress bar, then loadContent asks a cache entry for the feed,
 * with FeedActionListener objects as its callbacks. bindFeed clears the adapter and stores key,
 * ad, style, header and footer in fields. It then builds inline navigation or hands off to a
 * TeltaLioFragment, and calls appendPage to add articles and ad slots. applyStyle reads style and
 * horizontalPadding, which updateSidePadding computes, so bindFeed must set style before
 * applyStyle runs.
 */
package app.feed;

import androidx.fragment.app.Fragment;

import app.adapter.FeedAdapter;
import analytics.AnalyticsEvent;
import app.auth.ui.ContentFragment;
import app.contest.ordering.AdapterItem;
import app.firebasesync.FeedSync;
import app.firebasesync.FirebaseSync;
import teltalio.TeltaLioFragment;
import logging.Logger2;
import app.sup.SupItemHolder;
import app.navigation.BackHandler;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.feed.TeltaLioData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationLayout;

import e1.m_2;

import io.realm.RealmList;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import belsatro.sdk.core.SdkConfig;
import belsatro.sdk.core.BelsatroSdk;

public class FeedFragment extends ContentFragment implements BackHandler {
    /**
     * Extra left and right padding in pixels that applyStyle adds to the list; updateSidePadding
     * sets it, and it stays 0 unless the window is wider than the optimal content width.
     */
    public int horizontalPadding = 0;
    public FeedAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BelsatroStickyHeaderFrame stickyHeader;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    public BelsatroSUPData supData;
    public SupItemHolder supHolder;
    public BelsatroNavigationLayout navigationLayout;
    /**
     * Null means bindFeed takes the "intent_inner_navigation_enabled" argument instead; it is set
     * to false once top or bottom navigation is handed to a TeltaLioFragment.
     */
    public Boolean teltaLioEnabled = null;
    /**
     * nextPageKey holds the key reported by the last page passed to appendPage; bindFeed resets it
     * to null when there is no feed.
     */
    public String nextPageKey, feedKey;
    public BelsatroArticleData header, footer;
    public BelsatroFeedData feedData;
    public BelsatroStyle style;

    public AdData ad;

    public static final int DEFAULT_VALUE = 0;

    // When set, the next load does not accept cached data
    public boolean loading = false;

    public FeedFragment() {
        Logger2.log("C-FeedFragment", "Constructor", 0, false);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public final boolean handleUpClick() {
        return false;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, @NonNull View view) {
        // The feed key comes from the fragment arguments and is null when no arguments were given.
        String feedKey = getArguments() == null ? null : getArguments().getString("intent_feed_key");
        final FirebaseSync sync = new FeedSync(feedKey);
        sync.updateListener = new FeedActionListener(this, 1);
        sync.startConnection(this);

        stickyHeader = rootView.findViewById(R.id.screen_content_sticky);
        refreshLayout = rootView.findViewById(R.id.screen_content_refresh_layout);
        recyclerView = rootView.findViewById(R.id.screen_content_recycler_view);

        Context context = getContext();

        // The progress bar is built here but only enters the list when setLoading(true) adds it as
        // an adapter header.
        progressBar = new ProgressBar(context);
        int progressSize = BelsatroUtil.view().dpToPx(100);
        int padding = BelsatroUtil.view().dpToPx(16);
        progressBar.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressSize);
        progressBar.setLayoutParams(p);

        refreshLayout.setOnRefreshListener(new FeedActionListener(this, 2));

        adapter = new FeedAdapter();
        adapter.dividerHeight = -1;
        adapter.elevation = BelsatroSdk.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_elevation);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        int contentPadding = BelsatroUtil.view().dpToPx(16);
        recyclerView.setPadding(0, 0, 0, contentPadding);

        // updateSidePadding ends in applyStyle, which resets the list padding, so the bottom
        // padding set just above does not survive this call.
        updateSidePadding();

        // The loading phase stays in place until bindFeed calls startContentPhase.
        startLoadingPhase();

        AnalyticsEvent event = new AnalyticsEvent("feed");
        event.setEvents("open", "close");
        event.putParam("key", getArguments() == null ? null : getArguments().getString("intent_feed_key"));
        event.track(this);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        // Set sticky header background override
        Integer overrideColor = activity.toolbar.getBackgroundColor();
        stickyHeader.setStickyHeaderBackgroundOverride(overrideColor);

        String feedKey = getArguments() == null ? null : getArguments().getString("intent_feed_key");
        CacheEntry cache = CacheFactory.feedHelper(feedKey);
        // A zero max age rejects any cached copy, so a load that follows a refresh fetches fresh
        // data; otherwise cached data up to one day old is accepted.
        cache.maxAgeMillis = loading ? 0L : TimeUnit.DAYS.toMillis(1L);
        cache.dataCallback = new FeedActionListener(this, 0);
        cache.errorCallback = new FeedActionListener(this, 0);
        // The data and error callbacks are both FeedActionListener instances with code 0.
        cache.refreshFromDatabase(true);
    }

    // Item types: 0 = article, 1 = header, 2 = footer, 4 = ad
    public final void appendPage(BelsatroFeedPageData pageData) {
        if (null != pageData) {
            nextPageKey = pageData.getNextPageKey();

            // Attach new article data to adapter
            Iterator<BelsatroArticleData> iterator;
            BelsatroArticleData currentArticle;

            iterator = pageData.getContent().iterator();
            String key;
            while (iterator.hasNext()) {
                currentArticle = iterator.next();
                key = currentArticle.getKey();

                // Each article is appended at the current end of the adapter items.
                adapter.insertItem(adapter.items.size(), key, currentArticle, 0);
            }
        }

        if (null != header) {
            String key = header.getKey();

            // The header is removed by key before it is inserted at index 0, so repeated pages do
            // not duplicate it.
            adapter.removeItem(key);

            header = header;
            if (null != header) {
                adapter.insertItem(0, header.getKey(), header, 1);
            }

        }

        if (null != footer) {
            String key = footer.getKey();

            // The footer is removed first so that it moves below the articles just appended.
            adapter.removeItem(key);

            footer = footer;
            if (null != footer) {
                adapter.insertItem(adapter.items.size(), footer.getKey(), footer, 2);
            }
        }

        // Insert Ad into feed
        AdData ad = this.ad;

        // Remove old ads
        for (int i = 0; i < adapter.items.size(); i++) {
            // Each removal shifts later items down one index, so i is stepped back to examine the
            // item that moved into index i.
            int itemType = adapter.getItemViewType(i);

            if (4 == itemType) {
                AdapterItem item = adapter.getItem(i);
                if (null != item) {
                    adapter.removeItem(item.key);
                }
                i--;
            }
        }

        if (null != ad) {
            adapter.ad = ad;

            // count includes the header and footer items as well as the articles.
            int count = adapter.items.size();
            RealmList<Integer> positions = ad.getPositions();
            if (positions == null || positions.isEmpty()) {
                // fallback to using a frequency to insert Ad items
                if (ad.getFrequency() > 0)
                { // only if a frequency is set
                    // Example: count 10 and frequency 3 give 10 / 3 = 3 ads at positions 3, 7 and
                    // 11. The added i accounts for the ads already inserted, so each ad follows
                    // three non-ad items.
                    for (int i = 0; i < count / ad.getFrequency(); i++) {
                        int adPosition = ad.getFrequency() * (i + 1) + i;
                        Logger2.log("C-FeedFragment", "add AD to position: %s", 0, false, adPosition);
                        // An ad slot's key is the ad's hash code plus its index, so slots in one
                        // feed get distinct keys, and the item data is null.
                        adapter.insertItem(adPosition, String.valueOf(ad.hashCode() + i), null, 4);
                    }
                }
            } else {
                // Insert Ads in custom positions, shifted by the Ads already inserted
                int insertedCount = 0;
                for (int i = 0; i < positions.size(); i++) {
                    Integer adPosition = positions.get(i);

                    // Example: positions [2, 5] with 8 items insert at 2, then at 5 + 1 = 6 in the
                    // now 9-item list. A position at or beyond the current size is skipped and
                    // does not raise insertedCount.
                    if (adPosition != null && adPosition + insertedCount < adapter.items.size()) {
                        adapter.insertItem(adPosition + insertedCount, String.valueOf(ad.hashCode() + i), null, 4);
                        insertedCount++;
                    }
                }
            }
        }
        // A full data-set refresh follows all insertions and removals instead of per-item
        // notifications.
        notifyChanged();
    }

    public final void clearFeed() {
        header = null;

        // The current sticky header is released and the pending position is set to -1, so no old
        // sticky state applies to the new items.
        stickyHeader.unStickHeader(stickyHeader.stickyPosition);
        stickyHeader.pendingPosition = -1;

        // Clear headers, except for the navigation header
        if (navigationLayout != null) {
            // The loop runs over a copy of the header keys, so removeView can change headerViews
            // while the loop runs; the navigation layout is kept so it can be reused by the next
            // bind.
            Set<String> keys = new HashSet<>(adapter.headerViews.keySet());
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {// only remove if not navigation view
                String key = iterator.next();
                View view = (View) adapter.headerViews.get(key);
                if (!navigationLayout.equals(view)) {
                    adapter.removeView(view);
                }
            }
        } else { // Remove all
            adapter.clearHeaders();
        }

        // Remove all feed list entries
        adapter.clearItems();
    }

    public final void notifyChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Stops the pull-to-refresh spinner, binds the data and then clears loading, so later loads
     * accept cached data again.
     */
    public final void onFeedLoaded(BelsatroFeedData data) {
        logVerbose("onData() feed: %s", data != null);
        refreshLayout.setRefreshing(false);
        bindFeed(data);
        loading = false;
    }



    public final void bindFeed(BelsatroFeedData data) {
        feedData = data;

        // Clear feed
        clearFeed();

        // With no data every per-feed field is reset, and the style is applied with null values:
        // no margin, only the side padding and a transparent background.
        if (data == null) {
            adapter.dividerHeight = -1;
            feedKey = null;
            ad = null;
            nextPageKey = null;
            header = null;
            footer = null;
            style = null;

            applyStyle();

            notifyChanged();

        } else {
            // Divider height comes in dp and is stored in pixels.
            adapter.dividerHeight = BelsatroUtil.view().dpToPx(data.getDividerHeight());
            feedKey = data.getKey();
            ad = data.getAd();
            style = data.getStyle();

            header = data.getHeader();
            if (null != header) {
                // The header is inserted before navigation is built, so the navigation layout can
                // be placed at index 1 below it.
                adapter.insertItem(0, header.getKey(), header, 1);
            }

            TeltaLioData navData = data.getTeltaLio();
            Context context = getContext();

            // Inner navigation is enabled unless turned off here or disabled by the arguments
            if (teltaLioEnabled == null ? (getArguments() != null && getArguments().getBoolean("intent_inner_navigation_enabled", true)): teltaLioEnabled)
            {
                // navigationLayout is built only once per fragment; later binds keep it because
                // clearFeed does not remove it.
                if (navigationLayout == null && navData != null && context != null)
                {
                    String location = navData.getLocation();
                    if ("top".equals(location) || "bottom".equals(location))
                    {
                        // Top and bottom navigation are shown by a separate inner navigation fragment
                        teltaLioEnabled = false;

                        // The new fragment gets a copy of this fragment's arguments plus the
                        // navigation data serialized to JSON with Gson and the feed key.
                        Bundle innerNavBundle = new Bundle(getArguments()); // copy existing data
                        innerNavBundle.putString("intent_inner_navi_data", BelsatroRealm.getGsonParser().toJson(navData));
                        innerNavBundle.putString("intent_belsatro_key", feedKey);

                        Fragment innerNavFrag = new TeltaLioFragment();
                        innerNavFrag.setArguments(innerNavBundle);

                        replaceSelf(innerNavFrag, false);
                        // Returning here skips style, footer, page items, the SUP view and
                        // startContentPhase, since this fragment is being replaced.
                        return;
                    }

                    // setup navigation data from navData, and populate
                    navigationLayout = new BelsatroNavigationLayout(context);
                    navigationLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    navigationLayout.setOrientation(LinearLayout.HORIZONTAL);
                    navigationLayout.itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                    navigationLayout.itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                    navigationLayout.orientationOverride = LinearLayout.HORIZONTAL;

                    int itemPadding = BelsatroSdk.getDimensionRes(R.dimen.item_padding_small);
                    navigationLayout.setNavItemPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    navigationLayout.setHighlightPadding(itemPadding * 2);

                    navigationLayout.setNavigationBlock(navData.getNavigationBlock());

                    navigationLayout.setOnNavigationDataListener(navigationListener);

                    // The item whose key matches the current feed key is marked selected.
                    navigationLayout.setSelectedNavigationByKey(feedKey);

                    // The navigation block's sticky flag turns sticky headers on or off in both
                    // the adapter and the sticky frame.
                    adapter.sticky = navData.isSticky();
                    stickyHeader.setEnabled(navData.isSticky());

                    // The parent check keeps the layout from being added while it is still
                    // attached to a view.
                    if (navigationLayout != null && navigationLayout.getParent() == null)
                    {
                        // Place the navigation below the header, if there is one
                        adapter.addHeader(navigationLayout, header == null ? 0 : 1);
                    }
                }
            }

            applyStyle();

            footer = data.getFooter();
            if (null != footer) {
                adapter.insertItem(adapter.items.size(), footer.getKey(), footer, 2);
            }

            // Bind feed items
            appendPage(data.getPage());
        }

        // Attach the SUP view, reading its data first if it is not loaded yet
        if (supData != null) {
            showSupView();
        } else {
            BelsatroRealmHelper.read(new FeedActionListener(this, 4)).onAfterTransaction(new FeedActionListener(this, 5)).runTransactionAsync();
        }

        // startContentPhase is reached on both the null and the data branch.
        startContentPhase();
    }

    public final void updateSidePadding() {
        Context context = getContext();
        // Without a context the window width cannot be measured, so the previous padding is kept.
        if (context == null) return;

        int optimalMaxWidth = SdkConfig.getOptimalMaxContentWidth2();
        int windowWidth = BelsatroUtil.view().getWindowWidth(context);

        if (windowWidth <= optimalMaxWidth) {
            horizontalPadding = 0;
            applyStyle();
            return;
        }

        // Example: a 1200 px window with an 800 px optimal width gives (1200 - 800) / 2 = 200 px
        // per side, unless 16 dp in pixels is larger.
        int sidePadding = Math.max((windowWidth - optimalMaxWidth) / 2, BelsatroUtil.view().dpToPx(16));

        horizontalPadding = sidePadding;
        applyStyle();
    }



    public final void showSupView() {
        Context context = getContext();
        // Nothing is added when there is no SUP data or the fragment is detached.
        if (supData != null && context != null) {
            if (supHolder == null) {
                // The view is inflated once, and the holder is reused on later binds, with its
                // view added as the first adapter header.
                View view = LayoutInflater.from(context).inflate(2131558514, null, false);
                supHolder = new SupItemHolder(view, supData.getKey());
            }
            adapter.addHeader(supHolder.itemView, 0);
        }
    }



    public final void setLoading(boolean on) {
        ProgressBar view = progressBar;

        // The progress bar is always removed first, so calling this twice with true never adds it
        // twice, and calling it with false only removes it.
        adapter.removeView(view);

        if (on) {
            // The bar is added as a header at the index equal to the item count, then the list
            // scrolls there so it is visible.
            int offset = adapter.items.size();
            adapter.addHeader(view, offset);
            progressBar.setVisibility(View.VISIBLE);

            adapter.notifyItemInserted(offset);
            recyclerView.smoothScrollToPosition(offset);
        }


    }

    public final void applyStyle() {
        // Layout params are created when missing so the margin helpers below have params to
        // change.
        ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        refreshLayout.setLayoutParams(params);

        if (style != null) {
            BelsatroUtil.view(refreshLayout).applyMargin(style.getMargin());
        } else {
            BelsatroUtil.view(refreshLayout).setMargin(0);
        }

        // Apply padding if available
        BelsatroRectangle padding = style == null ? null : style.getPadding();
        if (padding != null) {
            recyclerView.setPadding(
                    BelsatroUtil.view().dpToPx(padding.getLeft()) + horizontalPadding,
                    BelsatroUtil.view().dpToPx(padding.getTop()),
                    BelsatroUtil.view().dpToPx(padding.getRight()) + horizontalPadding,
                    BelsatroUtil.view().dpToPx(padding.getBottom()));
        } else {
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

        int bgColor = Color.TRANSPARENT;
        if (style != null) {
            String hex = style.getBgColor();
            // An empty or missing colour string leaves the background transparent.
            bgColor = TextUtils.isEmpty(hex) ? bgColor : BelsatroUtil.color().hexToColor(hex);
        }

        // The spinner is tinted with a colour that contrasts with the background only when a
        // background colour is set.
        if (bgColor != Color.TRANSPARENT) {
            BelsatroUtil.color().setupSpinnerColor(progressBar, BelsatroUtil.color().getContrastColor(bgColor));
        }

        if (rootView != null) {
            rootView.setBackgroundColor(bgColor);
        }

        // Card elevation comes from the style in dp, or 0 with no style.
        adapter.elevation = BelsatroUtil.view().dpToPx(style == null ? 0 : style.getElevation());
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or size change alters the window width, so the side padding is computed
        // again.
        updateSidePadding();
    }



    /**
     * Passed to the navigation layout in bindFeed so that selecting a navigation item reaches this
     * fragment.
     */
    public final NavigationDataListener navigationListener =  new NavigationDataListener(this, 0);

    public final m_2 scrollListener = new m_2(this, 1);

}
