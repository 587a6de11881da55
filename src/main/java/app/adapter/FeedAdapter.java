package app.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.contest.ordering.AbstractAdapter;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroRectangle;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import recycler.BaseViewHolder;

/**
 * Rows of the feed screen by view type: 0 article thumbnail, 1 header, 2 footer (both as a
 * thumbnail article), 4 an ad slot showing ad. A negative dividerHeight is unset and becomes 8dp at the first
 * article bound; the divider is added below every article and above the first.
 */
public final class FeedAdapter extends AbstractAdapter {
    public AdData ad;
    /**
     * A negative value means unset. It is resolved at the first thumbnail bind and kept for every
     * later row.
     */
    public int dividerHeight = -1;
    public int elevation;
    /** Whether the feed's navigation row stays pinned at the top (the sticky frame follows it). */
    public boolean sticky;

    @Override
    public BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
            case 2:
                // Header and footer share one layout and holder, so the bind treats them the same.
                return new HeaderHolder(inflater.inflate(R.layout.belsatro_feed_header, parent, false));
            case 4:
                // The ad row's view is made in code, with no layout file.
                return new AdHolder(new BelsatroAdView(parent.getContext()));
            default:
                // Every other view type, 0 included, gets a thumbnail row.
                return new ThumbnailHolder(inflater.inflate(R.layout.article_thumbnail_row, parent, false));
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, Object item) {
        // The cast runs before the holder check, so every item, the ad row's included, must be a
        // BelsatroArticleData or null.
        BelsatroArticleData article = (BelsatroArticleData) item;
        // The ad row ignores its item and shows the adapter's ad field.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).adView.updateAdData(ad);
        } else if (holder instanceof HeaderHolder && article != null) {
            HeaderHolder header = (HeaderHolder) holder;
            BelsatroStyle style = article.getThumbnailStyle();
            BelsatroUtil.view(header.articleView).applyPadding(style != null ? style.getPadding() : null);
            header.articleView.bindArticle(article);
        } else if (holder instanceof ThumbnailHolder && article != null) {
            // Only thumbnail binds resolve the divider height. Headers and footers never do.
            if (dividerHeight < 0) {
                dividerHeight = BelsatroUtil.view().dpToPx(8f);
            }
            ThumbnailHolder row = (ThumbnailHolder) holder;
            row.cardView.setCardElevation(elevation);
            styleRow(row, article.getThumbnailStyle(), position);
            row.articleView.bindArticle(article);
        }
    }

    private void styleRow(ThumbnailHolder row, BelsatroStyle style, int position) {
        BelsatroRectangle margin = style != null ? style.getMargin() : null;
        BelsatroRectangle padding = style != null ? style.getPadding() : null;
        ViewUtilEngine engine = BelsatroUtil.view(row.cardView);
        // For example, with a style margin of 4dp top and 4dp bottom at density 2 and the divider
        // at 16px, row 0 gets 24px on top and every row gets 24px at the bottom.
        if (margin != null) {
            engine.setMargin(BelsatroUtil.view().dpToPx(margin.getLeft()),
                    BelsatroUtil.view().dpToPx(margin.getTop()) + (position == 0 ? dividerHeight : 0),
                    BelsatroUtil.view().dpToPx(margin.getRight()),
                    BelsatroUtil.view().dpToPx(margin.getBottom()) + dividerHeight);
        } else {
            // With no style margin, only the divider margins are set here.
            if (position == 0) {
                engine.setMarginTop(dividerHeight);
            }
            engine.setMarginBottom(dividerHeight);
        }
        engine.applyPadding(padding);
        engine.applyRadiusBackground(style);
    }

    static final class HeaderHolder extends BaseViewHolder {
        final BelsatroArticleView articleView;

        HeaderHolder(View itemView) {
            super(itemView);
            articleView = itemView.findViewById(R.id.belsatro_feed_header_article);
            articleView.setThumbnails(true);
        }
    }

    static final class AdHolder extends BaseViewHolder {
        final BelsatroAdView adView;

        AdHolder(BelsatroAdView itemView) {
            super(itemView);
            adView = itemView;
        }
    }

    static final class ThumbnailHolder extends BaseViewHolder {
        final CardView cardView;
        final BelsatroArticleView articleView;

        ThumbnailHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.article_thumbnail_row_card);
            articleView = itemView.findViewById(R.id.article_thumbnail_row_content_view);
            // Both are clipped to their outlines, so the radius background set at bind also bounds
            // the content.
            articleView.setClipToOutline(true);
            articleView.setThumbnails(true);
            cardView.setClipToOutline(true);
        }
    }
}
