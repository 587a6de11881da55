/*
 * Renders an article's fields in one of two layouts. The thumbnail mode is a linear layout filled
 * by FieldLinearViewHolder; the full mode is a RecyclerView driven by the same
 * ArticleFieldAdapter. setThumbnails swaps between them and sets which fields, style and clicks
 * bindArticle uses. bindArticle picks the field list, sets up the click, applies the style, then
 * either binds the children one by one or notifies the adapter; in full mode it also starts an
 * ArticleSync for the article key. loadArticle feeds data through a CacheEntry with
 * ArticleViewCallback attached. The background color is cached in backgroundColor so
 * setAltBackground can re-route it later.
 */
package com.belsatro.sdk.util.view.article;

import articleview.ArticleViewCallback;

import app.firebasesync.ArticleSync;

import app.article.ArticleFieldAdapter;
import app.article.FieldLinearViewHolder;

import app.auth.ui.ContentClickListener;

import app.callback.ColorUtils;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.ErrorCallback;

import app.sdk.task.AppDataInterceptTask;

import app.ui.util.ResultCallback;

import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.article.BelsatroArticleLayoutManager;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import io.realm.RealmList;

public class BelsatroArticleView extends BelsatroLifecycleFrameLayout {

    /**
     * When set, colors go to this view instead of this layout; see setBackgroundColor.
     */
    public View altBackground;

    public RecyclerView recyclerView;
    public LinearLayout thumbnailLayout;
    public FieldLinearViewHolder fieldsAdapter;

    /**
     * Last color from applyStyle, or null before any style is applied; setAltBackground reuses it.
     */
    public Integer backgroundColor = null;

    /**
     * Only created in full mode; it is replaced when the bound article key changes.
     */
    public ArticleSync articleLoader = null;

    public String articleKey;

    public ErrorCallback articleFieldCache;

    public BelsatroArticleView(Context context) {
        super(context);
        // In the layout editor both the adapter and the layout are skipped, so adapter stays null
        // there.
        if (isInEditMode()) {
            // Ignore in editor
            return;
        }
        adapter = new ArticleFieldAdapter();
        initView();
    }

    public BelsatroArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            // Ignore in editor
            return;
        }
        adapter = new ArticleFieldAdapter();
        initView();
    }

    public ResultCallback dataChangeListener;

    public void setOnDataChangeListener(ResultCallback listener) {
        dataChangeListener = listener;
    }

    public final void initView() {
        // thumbnailMode is still null here, so this call always inflates the thumbnail layout.
        setThumbnails(true);

        setClipToPadding(false);
        setClipChildren(false);
        setFocusable(true);
        setClickable(true);
        setWillNotDraw(false);
    }

    public void setAltBackground(View altBackground) {
        this.altBackground = altBackground;
        // Re-applies the cached color so it moves onto the new alternate view. Transparent is used
        // when no style has been applied yet.
        if (backgroundColor != null) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public final boolean hasOnClickListeners() {
        // Also makes the thumbnail layout clickable as a side effect. applyStyle relies on this
        // result to decide on the ripple.
        if (thumbnailLayout != null) {
            thumbnailLayout.setClickable(true);
            return thumbnailLayout.hasOnClickListeners();
        }
        return super.hasOnClickListeners();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // In thumbnail mode clicks belong to the inner layout, so listeners set by setupClick land
        // there.
        if (thumbnailLayout != null) {
            thumbnailLayout.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // With an alternate background this layout becomes transparent and the color is drawn only
        // by that view; a CardView needs setCardBackgroundColor to keep its card shape.
        if (altBackground != null) {
            super.setBackgroundColor(Color.TRANSPARENT);

            View altBg = altBackground;

            if (altBackground instanceof CardView) {
                ((CardView) altBg).setCardBackgroundColor(color);
            } else {
                altBg.setBackgroundColor(color);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setBackgroundColor(color);
            }
            super.setBackgroundColor(color);
        }
    }

    public ArticleFieldAdapter adapter;

    /**
     * Null only before initView runs (as in the editor); isThumbnailMode treats null as thumbnail
     * mode.
     */
    public Boolean thumbnailMode = null;

    public final boolean isThumbnailMode() {
        return thumbnailMode == null || thumbnailMode;
    }

    public void setThumbnails(boolean b) {
        // Rebuilds only on the first call or on an actual mode change. Repeating the same mode
        // keeps the current views and bound children.
        boolean refresh = thumbnailMode == null || b != thumbnailMode;
        thumbnailMode = b;

        if (refresh) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());

            removeAllViews();

            // Setup layout
            if (b) {
                // The RecyclerView's adapter and layout manager are detached before it is dropped,
                // so the shared adapter is not left attached to a removed view.
                if (recyclerView != null) {
                    recyclerView.setAdapter(null);
                    recyclerView.setLayoutManager(null);
                    recyclerView = null;
                }
                View view = inflater.inflate(R.layout.article_thumbnails, this, true);
                thumbnailLayout = view.findViewById(R.id.linear_holder);
            } else {
                if (thumbnailLayout != null) {
                    thumbnailLayout = null;
                }
                // Dropped so the next switch back to thumbnails creates a fresh holder for the
                // newly inflated layout.
                if (fieldsAdapter != null) {
                    fieldsAdapter = null;
                }

                View view = inflater.inflate(R.layout.article_normal, this, true);
                recyclerView = view.findViewById(R.id.recyclerview);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new BelsatroArticleLayoutManager(RecyclerView.VERTICAL));
                recyclerView.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

                // Disable change animations
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                // Change animations are off, so a notifyDataSetChanged rebind does not make the
                // field rows flicker.
                if (animator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                }
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public void setRecyclerNestedScrollingEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    public final void bindArticle(BelsatroArticleData article) {
        ArticleFieldAdapter adapter = this.adapter;
        // A null article clears the click, the style and all items, and removes every thumbnail
        // child through trimChildren(0).
        if (article == null) {
            // Empty
            setOnClickListener(null);
            applyStyle((BelsatroStyle) null);
            adapter.clearItems();
            if (fieldsAdapter != null) {
                fieldsAdapter.trimChildren(0);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        articleKey = article.getKey();

        // Load article only in full size mode; a view bound to another article stops watching the
        // old one
        if ((articleLoader == null || !TextUtils.equals(articleLoader.articleId, articleKey)) && !isThumbnailMode()) {
            if (articleLoader != null) {
                articleLoader.onDestroy(getLifecycleOwner());
            }
            articleLoader = new ArticleSync(articleKey);
            articleLoader.updateListener = new ArticleViewCallback(this);
            articleLoader.startConnection(getLifecycleOwner());
        }

        // Must run before applyStyle, whose ripple setup checks hasOnClickListeners for the
        // listener set here.
        setupClick(article);

        // The thumbnail style is used only when thumbnailMode is explicitly true; in full mode the
        // regular style applies.
        applyStyle(thumbnailMode != null && thumbnailMode ? article.getThumbnailStyle() : article.getStyle());

        // Bind fields to adapter
        boolean thumbnailView = isThumbnailMode();
        RealmList<ArticleFieldData> thumbnail = article.getThumbnail();
        RealmList<ArticleFieldData> content = article.getContent();

        // Use the content when it is available, unless a thumbnail is shown and defined
        RealmList<ArticleFieldData> items = (!thumbnailView || thumbnail == null || thumbnail.isEmpty())
                && content != null && !content.isEmpty() ? content : thumbnail;

        adapter.setItems(items, thumbnailView);

        if (isThumbnailMode()) {
            if (thumbnailLayout != null) {
                // The holder is created once per thumbnail layout and reused across binds.
                if (fieldsAdapter == null) {
                    thumbnailLayout.setId(R.id.articleHolder);
                    fieldsAdapter = new FieldLinearViewHolder(adapter, thumbnailLayout);
                }

                // Binds each non-null item at its index, then trimChildren removes leftover
                // children. For example, going from 5 fields to 3 drops the last 2.
                for (int i = 0; i < adapter.items.size(); i++) {
                    ArticleFieldData item = (ArticleFieldData) adapter.getItemValue(i);
                    if (item != null) {
                        fieldsAdapter.bindChild(item, i);
                    }
                }

                fieldsAdapter.trimChildren(adapter.items.size());

                thumbnailLayout.requestLayout();
                thumbnailLayout.postInvalidate();
                thumbnailLayout.forceLayout();
            }
        } else {
            // Update adapter
            adapter.notifyDataSetChanged();
        }

        // Notified after every non-null bind, with the article that was just bound.
        if (dataChangeListener != null) {
            dataChangeListener.onResult(article);
        }
    }

    public final void applyStyle(BelsatroStyle style) {
        BelsatroRectangle padding = null;
        if (style != null) {
            padding = style.getPadding();
        }

        String bgColor = style != null ? style.getBgColor() : null;
        if (bgColor != null) {
            // The parsed color is cached in backgroundColor so a later setAltBackground can
            // re-apply it. A missing color means transparent.
            backgroundColor = ColorUtils.parse(bgColor);
        } else {
            backgroundColor = Color.TRANSPARENT;
        }
        setBackgroundColor(backgroundColor);

        float elevation = style != null ? style.getElevation() : 0;
        // Elevation is converted from dp for the RecyclerView only; a null style gives 0.
        int elevationPx = BelsatroUtil.view().dpToPx(elevation);

        if (thumbnailLayout != null) {
            BelsatroUtil.view(thumbnailLayout).applyPadding(padding);

            // Enable ripple always for whole block, not just for the parent element
            if (hasOnClickListeners()) {
                thumbnailLayout.setClickable(true);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BelsatroUtil.view(thumbnailLayout).setupRippleForeground(style);
                } else {
                    BelsatroUtil.view(thumbnailLayout).setupRippleBackground(style);
                }
            }
            // The cast holds because both layouts are inflated directly into this FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbnailLayout.getLayoutParams();
            layoutParams.gravity = BelsatroUtil.view().getGravity(style);

            thumbnailLayout.setLayoutParams(layoutParams);
        }

        if (recyclerView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.gravity = BelsatroUtil.view().getGravity(style);
            recyclerView.setLayoutParams(layoutParams);
            ViewCompat.setElevation(this.recyclerView, elevationPx);
        }
    }

    public final void loadArticle(String articleKey) {
        // Save key
        this.articleKey = articleKey;

        // An empty key clears the view through bindArticle(null) instead of querying the cache.
        if (StringUtils.isEmpty(articleKey)) {
            bindArticle(null);
            return;
        }

        // Results arrive through ArticleViewCallback and errors through AppDataInterceptTask. The
        // call reads local data only.
        CacheEntry loader = CacheFactory.articleHelper(this.articleKey);
        loader.dataCallback = new ArticleViewCallback(this);
        loader.errorCallback = new AppDataInterceptTask(this, 5);
        loader.refreshFromDatabase(true); // Load local data
    }

    private void setupClick(BelsatroArticleData article) {
        if (article == null) {
            return;
        }
        BelsatroNavigationData nav = article.getNavigation();

        // With no navigation at all in thumbnail mode, a click opens the article by its key, with
        // content type "article" when none is set. A navigation object with an empty URL, or full
        // mode, gets no listener.
        if (nav == null || TextUtils.isEmpty(nav.getInternalUrl())) {
            if (nav == null && isThumbnailMode()) {
                // Use thumbnail click
                ContentClickListener clickListener = new ContentClickListener();
                String articleKey = article.getKey();
                clickListener.args.putString("intent_article_key", articleKey);
                if (TextUtils.equals(clickListener.contentType, null)) {
                    clickListener.contentType = "article";
                }
                setOnClickListener(clickListener);
            } else {
                setOnClickListener(null);
            }
            return;
        }

        if (isThumbnailMode()) {
            // An undefined navigation target only marks the view unclickable; it does not replace
            // or clear any listener already set.
            if (BelsatroUtil.link().isNavigationUndefined(nav.getInternalUrl())) {
                setClickable(false);
            } else {
                ContentClickListener clickListener = new ContentClickListener();
                clickListener.bindNavigation(nav);
                setOnClickListener(clickListener);
            }
        } else {
            // In full mode the article is not clickable as a whole, even when it has a navigation
            // URL.
            setOnClickListener(null);
        }
    }
}
