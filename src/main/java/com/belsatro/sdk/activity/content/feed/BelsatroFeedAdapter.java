/*
 * Adapts a list of article records into RecyclerView rows of four kinds: header, footer, ad and
 * normal article thumbnails. The base adapter calls onCreateHolder to inflate a layout for each
 * view type, then onBindRowHolder to fill it. Header and footer rows share one holder class and
 * layout. One ad payload, set through setAdData, is shared by every ad row. Divider height and
 * card elevation are set from outside and feed the margins and elevation of each article card,
 * while styleHolder turns a row's optional dp margins and padding into pixels.
 */
package com.belsatro.sdk.activity.content.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.BelsatroBaseActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

public class BelsatroFeedAdapter extends AdvancedAbstractAdapter<BelsatroArticleData, RecyclerView.ViewHolder> {

    private static final String TAG = "BelsatroFeedAdapter";

    /**
     * View type codes that the base adapter reports per row; the widget passes these when it adds
     * rows, so the values must stay distinct.
     */
    static final int VIEW_TYPE_NORMAL = 0;
    static final int VIEW_TYPE_HEADER = 1;
    static final int VIEW_TYPE_FOOTER = 2;
    static final int VIEW_TYPE_AD     = 4;

    /**
     * Shared by all ad rows: it is handed to each new ad view on creation and again on every bind,
     * so it must be set before ad rows are laid out.
     */
    private BelsatroAdData adData;
    /**
     * Divider in pixels, where -1 means unset. The first normal-row bind replaces -1 with 8dp in
     * pixels. Example: a 12px divider on row 0 with no style gives the card 12px top and 12px
     * bottom margins.
     */
    private int dividerHeight = -1;
    /**
     * Read from resources when the adapter is constructed, so BelsatroSettings must already hold a
     * context at that point.
     */
    private int itemElevation = BelsatroSettings.getContext().getResources().getDimensionPixelSize(R.dimen.belsatro_feed_default_elevation);

    public BelsatroFeedAdapter() { }

    public BelsatroFeedAdapter(BelsatroBaseActivity hostingActivity) {
        super(hostingActivity);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Header and footer both inflate the header layout into FeedHeaderVH; any unlisted view
        // type falls through to the thumbnail row.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new FeedHeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_feed_header, parent, false));
            case VIEW_TYPE_FOOTER:
                return new FeedHeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_feed_header, parent, false));
            case VIEW_TYPE_AD:
                // The ad view is created once here with the current ad payload, then refreshed
                // with its position on each bind.
                final FeedAdVH adVH = new FeedAdVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.belsatro_ad_content, parent, false));
                adVH.adView.create(adData);
                return adVH;
            case VIEW_TYPE_NORMAL:
            default:
                return new ContentThumbnailVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_thumbnail_row, parent, false));
        }
    }

    public void setAdData(BelsatroAdData adData) {
        this.adData = adData;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setItemElevation(int itemElevation) {
        this.itemElevation = itemElevation;
    }

    @Override
    protected void onBindRowHolder(RecyclerView.ViewHolder holder, int position, @Nullable BelsatroArticleData actual) {
        // Dispatches on the row's stored view type, not on the holder class; the instanceof and
        // null checks leave the row unbound if the holder or article does not match.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
            case VIEW_TYPE_FOOTER:
                if (holder instanceof FeedHeaderVH && actual != null) {
                    FeedHeaderVH headerVH = (FeedHeaderVH) holder;
                    styleHolder(headerVH, actual.getThumbnail_style());
                    headerVH.articleView.update(actual);
                }
                break;
            case VIEW_TYPE_AD:
                Logger2.d(TAG, "Binding ad... at position %d", position);
                if (holder instanceof FeedAdVH) {
                    final FeedAdVH adVH = (FeedAdVH) holder;
                    adVH.adView.update(adData, position);
                }
                break;
            case VIEW_TYPE_NORMAL:
                if (holder instanceof ContentThumbnailVH && actual != null) {
                    // Resolves the default divider lazily: a negative value becomes 8dp in pixels,
                    // and that result is kept for all later rows.
                    dividerHeight = dividerHeight < 0 ? BelsatroUtil.view().dpToPx(8f) : dividerHeight;
                    final ContentThumbnailVH vh = (ContentThumbnailVH) holder;
                    // Elevation comes from the widget's style through setItemElevation, so the
                    // value in place at bind time is the one that applies.
                    vh.cardView.setCardElevation(itemElevation);
                    styleHolder(vh, actual.getThumbnail_style(), position);
                    vh.articleView.update(actual);
                }
                break;
        }
    }

    /**
     * Converts the style's margin and padding from dp to pixels on the card. The divider is added
     * below every card, and above the card only at adapter position 0, so neighbouring cards are
     * separated by a single divider. Example: top margin 4dp at density 2 is 8px; with a 16px
     * divider at position 0, the top margin becomes 24px and the bottom becomes the bottom margin
     * plus 16px.
     */
    private void styleHolder(ContentThumbnailVH holder, @Nullable BelsatroStyle style, int position) {
        BelsatroRectangle marginRect = null;
        BelsatroRectangle paddingRect = null;
        if (style != null) {
            marginRect = style.getMargin();
            paddingRect = style.getPadding();
        }
        ViewUtilEngine utilEngine = BelsatroUtil.view(holder.cardView);

        if (marginRect != null) {
            utilEngine.setMargin(
                    BelsatroUtil.view().dpToPx(marginRect.getLeft()),
                    BelsatroUtil.view().dpToPx(marginRect.getTop()) + (position == 0 ? dividerHeight : 0),
                    BelsatroUtil.view().dpToPx(marginRect.getRight()),
                    BelsatroUtil.view().dpToPx(marginRect.getBottom()) + dividerHeight);
        } else {
            if (position == 0) {
                utilEngine.setMarginTop(dividerHeight);
            }
            utilEngine.setMarginBottom(dividerHeight);
        }

        if (paddingRect != null) {
            utilEngine.setPadding(
                    BelsatroUtil.view().dpToPx(paddingRect.getLeft()),
                    BelsatroUtil.view().dpToPx(paddingRect.getTop()),
                    BelsatroUtil.view().dpToPx(paddingRect.getRight()),
                    BelsatroUtil.view().dpToPx(paddingRect.getBottom()));
        }
        // Called even when the style is null; the engine receives the style exactly as given.
        utilEngine.applyRadiusBackground(style);
    }

    /**
     * Header and footer rows take only the style's padding, applied to the article view; margins
     * and the divider are not used for them.
     */
    private void styleHolder(FeedHeaderVH holder, @Nullable BelsatroStyle style) {
        BelsatroRectangle paddingRect = null;
        if (style != null) {
            paddingRect = style.getPadding();
        }
        ViewUtilEngine utilEngine = BelsatroUtil.view(holder.articleView);
        utilEngine.applyPadding(paddingRect);
    }

    /**
     * Holder for both header and footer rows; the article view inside is set to show thumbnails.
     */
    static class FeedHeaderVH extends RecyclerView.ViewHolder {

        BelsatroArticleView articleView;

        public FeedHeaderVH(View itemView) {
            super(itemView);

            articleView = itemView.findViewById(R.id.belsatro_feed_header_article);
            articleView.setThumbnails(true);
        }
    }

    static class FeedAdVH extends RecyclerView.ViewHolder {

        final BelsatroAdView adView;

        public FeedAdVH(View itemView) {
            super(itemView);
            // The root of the inflated ad layout must itself be a BelsatroAdView, otherwise this
            // cast throws a ClassCastException.
            adView = (BelsatroAdView) itemView;
        }
    }

    /**
     * Both the card and the article view clip to their outline, so content is cut to each view's
     * outline shape.
     */
    static class ContentThumbnailVH extends RecyclerView.ViewHolder {

        CardView cardView;
        BelsatroArticleView articleView;

        ContentThumbnailVH(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.article_thumbnail_row_card);
            articleView = itemView.findViewById(R.id.article_thumbnail_row_content_view);
            articleView.setClipToOutline(true);
            articleView.setThumbnails(true);
            cardView.setClipToOutline(true);
        }
    }
}
