/*
 * Adds dp spacing, converted to pixels, around grid cells. Every cell gets left and top spacing.
 * Cells in the last column also get right spacing, and cells after the last full row also get
 * bottom spacing. Positions are counted after the first offset adapter items.
 */
package app.contest.ordering;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.SimpleViewUtilEngine;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final float spacing;
    public final int spanCount;
    public final int offset;

    public GridSpacingDecoration(int spanCount, float spacing, int offset) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.offset = offset;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // A row before the offset gets a negative position. Its Java remainder is negative, so it
        // never matches the last column and gets no bottom spacing.
        int childAdapterPosition = (viewHolder != null ? viewHolder.getAbsoluteAdapterPosition() : -1) - this.offset;
        int totalItemCount = 0;
        if (layoutManager != null) {
            totalItemCount = layoutManager.getItemCount() - this.offset;
        }

        SimpleViewUtilEngine viewUtil = BelsatroUtil.view();
        float spacing = this.spacing;
        outRect.left = viewUtil.dpToPx(spacing);
        outRect.top = BelsatroUtil.view().dpToPx(spacing);

        // A spanCount of zero would throw here.
        int column = childAdapterPosition % this.spanCount;
        int spanCount = this.spanCount;
        if (column == spanCount - 1) {
            outRect.right = BelsatroUtil.view().dpToPx(spacing);
        } else {
            outRect.right = 0;
        }
        // With 7 items and span 3, the cut is 7 - 1 = 6, so only position 6 gets bottom spacing.
        // With 6 items, no cell does.
        outRect.bottom = childAdapterPosition < totalItemCount - totalItemCount % spanCount ? 0 : BelsatroUtil.view().dpToPx(spacing);
    }
}
