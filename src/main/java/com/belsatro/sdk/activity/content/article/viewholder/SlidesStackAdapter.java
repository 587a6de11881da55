/*
 * Adapter for the pages of a slide stack shown in a ViewPager2. With more than one slide it
 * reports Integer.MAX_VALUE items so the pager can keep scrolling either way. It wraps each page's
 * holder in a FrameLayout so the set gravity can place the content inside the page.
 */
package com.belsatro.sdk.activity.content.article.viewholder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.activity.content.article.BelsatroArticleAdapter;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

class SlidesStackAdapter extends BelsatroArticleAdapter {

    /**
     * Upper bound on the virtual item count that SlidesStackVH uses when it picks its starting
     * page.
     */
    public static final int VIEW_PAGER_2_SCROLL_NEXT_LIMIT = 1491308;

    private int gravity = Gravity.CENTER;

    @Override
    public int getItemCount() {
        int objCount = getRealItemCount();
        // With zero or one slide the real count is returned, so a single slide is not made to
        // scroll.
        return objCount <= 1 ? objCount : Integer.MAX_VALUE;
    }

    @Override
    protected ArticleFieldVH makeContentFieldHolder(ViewGroup viewGroup, String viewType) {
        ArticleFieldVH contentFieldHolder = super.makeContentFieldHolder(viewGroup, viewType);
        // ViewPager2 lays out its pages through an inner RecyclerView, so the parent is checked as
        // well.
        if (viewGroup instanceof ViewPager2 || (viewGroup instanceof RecyclerView && viewGroup.getParent() instanceof ViewPager2)) {
            FrameLayout wrapperView = new FrameLayout(viewGroup.getContext());
            return new SlidesStackItemVH(wrapperView, contentFieldHolder);
        }
        return contentFieldHolder;
    }

    public SlidesStackAdapter setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    protected void updateContentField(ArticleFieldVH holder, ArticleFieldData articleFieldData) {
        if (holder instanceof SlidesStackItemVH) {
            SlidesStackItemVH realHolder = (SlidesStackItemVH) holder;
            // The gravity goes onto the wrapped view's layout params before binding; after that
            // the style may size the view, and otherwise it fills the page.
            ViewGroup.LayoutParams layoutParams = realHolder.wrappedVh.itemView.getLayoutParams();
            if (layoutParams != null) ((FrameLayout.LayoutParams) layoutParams).gravity = this.gravity;
            super.updateContentField(realHolder.wrappedVh, articleFieldData);
            BelsatroUtil.view(realHolder.wrappedVh.itemView).setViewSize(articleFieldData.getStyle(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.updateContentField(holder, articleFieldData);
        }
    }
}
