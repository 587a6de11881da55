/*
 * Adapter for slide pages. Holders created inside a ViewPager2 are wrapped in a full-page
 * FrameLayout (WrapperVH). bindField then binds the inner holder, sets its gravity from the
 * gravity field and sizes it from the field style. With two or more items, the item count is
 * reported as Integer.MAX_VALUE.
 */
package app.slides;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.article.ArticleFieldAdapter;
import app.article.ArticleFieldBaseHolder;

public final class SlidesAdapter extends ArticleFieldAdapter {

    public int gravity;

    public SlidesAdapter() {
        super();
    }

    @NonNull
    @Override
    public final ArticleFieldBaseHolder createViewHolder(@NonNull ViewGroup parent, String viewType) {
        ArticleFieldBaseHolder holder = super.createViewHolder(parent, viewType);
        // ViewPager2 hosts its pages in an inner RecyclerView, so a RecyclerView whose parent is a
        // ViewPager2 counts as the pager too.
        if (parent instanceof ViewPager2
                || (parent instanceof RecyclerView && parent.getParent() instanceof ViewPager2)) {
            // wrap the holder inside a frame so that its view can be sized
            // to match the pager page in bindField()
            holder = new WrapperVH(new FrameLayout(parent.getContext()), holder);
        }
        return holder;
    }

    @Override
    public final void bindField(@NonNull ArticleFieldBaseHolder holder, ArticleFieldData field) {
        ArticleFieldBaseHolder bindHolder;
        if (holder instanceof WrapperVH) {
            WrapperVH wrapper = (WrapperVH) holder;
            bindHolder = wrapper.holder;

            ViewGroup.LayoutParams layoutParams = bindHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = gravity;
            }

            super.bindField(bindHolder, field);			// bind the wrapped holder

            BelsatroStyle style = field.getStyle();
            // Sizing runs after the bind so that the style size is the last one applied to the
            // inner view.
            BelsatroUtil.view(bindHolder.itemView).setViewSize(style, -1 , -1);
        } else {
            super.bindField(holder, field);
        }
    }

    @Override
    public final int getItemCount() {
        int count = items.size();
        // For example, 3 items report Integer.MAX_VALUE, so the pager can keep scrolling forward;
        // 0 or 1 items are reported as they are.
        if (count > 1) count = Integer.MAX_VALUE;
        return count;
    }

}
