/*
 * Pins the nearest sticky item above the top visible row into a header frame, and slides it up
 * when the next sticky row reaches it. It uses the frame's own list and adapter, not the parent
 * passed in. Header work runs only when the first visible position differs from the frame's
 * pendingPosition. It then walks back to the closest sticky item, moves that item's header view
 * out of its row into the frame, and records stickyView and stickyPosition. Each draw then checks
 * the rows below for a sticky item close enough to push the header.
 */
package app.contest.ordering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public final BelsatroStickyHeaderFrame headerFrame;

    public StickyHeaderDecoration(BelsatroStickyHeaderFrame headerFrame) {
        this.headerFrame = headerFrame;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                      RecyclerView.State state) {
        // Offsets are left as they are. The header is shown in the frame rather than by reserving
        // space in the list.
        super.getItemOffsets(rect, view, recyclerView, state);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent) {
        BelsatroStickyHeaderFrame stickyHeader = headerFrame;
        RecyclerView listView = stickyHeader.recyclerView;
        View topChild = listView.getChildAt(0);
        RecyclerView.ViewHolder topViewHolder = topChild != null ? listView.getChildViewHolder(topChild) : null;
        // An empty list yields -1, so the backward walk below does not run.
        int firstVisibleItem = topViewHolder != null ? topViewHolder.getAbsoluteAdapterPosition() : -1;

        if (stickyHeader.pendingPosition != firstVisibleItem) {
            View newHeader = null;
            AdapterItem adapterItem = null;

            // The walk stops at the first sticky item at or above the top row. If none is found,
            // adapterItem stays null and no header is attached.
            for (int position = firstVisibleItem; position >= 0; position--) {
                AdapterItem item = (AdapterItem) stickyHeader.adapter.items.get(position);
                if (item.sticky) {
                    adapterItem = item;
                    break;
                }
            }

            int newHeaderPosition = stickyHeader.adapter.items.indexOf(adapterItem);
            if (adapterItem != null) {
                newHeader = (View) stickyHeader.adapter.headerViews.get(adapterItem.key);
            }
            // If the header view is the same one already pinned, or either view is missing, the
            // old header is released only if its position has changed.
            if (newHeader == null || stickyHeader.stickyView == null
                    || newHeader.hashCode() == stickyHeader.stickyView.hashCode()) {
                if (stickyHeader.stickyPosition >= 0 && stickyHeader.stickyPosition != newHeaderPosition) {
                    stickyHeader.unStickHeader(stickyHeader.stickyPosition);
                }
            } else {
                // A different header view replaces the pinned one, so the old one is released
                // first.
                stickyHeader.unStickHeader(stickyHeader.stickyPosition);
            }
            if (adapterItem != null && stickyHeader.stickyPosition != newHeaderPosition && newHeaderPosition>= 0) {
                if (newHeader != null) {
                    int headerHeight = BelsatroUtil.view().getViewHeight(newHeader);
                    ViewGroup parent2 = (ViewGroup) newHeader.getParent();
                    // A header already inside the frame only needs a refresh.
                    if (parent2 != null && parent2.equals(stickyHeader)) {
                        stickyHeader.refreshHeader();
                    } else {
                        if (parent2 != null) {
                            parent2.removeView(newHeader);
                        }
                        // The row that held the header keeps the header's measured height, so its
                        // slot does not collapse when the view moves out.
                        BelsatroUtil.view(parent2).setViewHeight(headerHeight);
                        stickyHeader.addView(newHeader, stickyHeader.getChildCount());
                        stickyHeader.stickyView = newHeader;
                        stickyHeader.stickyPosition = newHeaderPosition;
                        stickyHeader.refreshHeader();
                    }
                }
                // The pinned view is drawn onto the list canvas only while scrolling forward, when
                // the old position is below the new one.
                if (stickyHeader.stickyView != null && stickyHeader.pendingPosition < firstVisibleItem) {
                    canvas.save();
                    canvas.translate(0f, 0f);
                    stickyHeader.stickyView.draw(canvas);
                    canvas.restore();
                }
            }
        }
        // Recorded now, so the next draw compares against this frame's top row.
        stickyHeader.pendingPosition = firstVisibleItem;
        // Starts at child 1 because child 0 is the row the header covers. Item i is looked up as
        // firstVisibleItem + i, so children are assumed to follow adapter order.
        for (int i = 1; i < stickyHeader.recyclerView.getChildCount(); i++) {
            AdapterItem adapterItem2 = stickyHeader.adapter.getItem(firstVisibleItem + i);
            View child2 = stickyHeader.recyclerView.getChildAt(i);

            if (stickyHeader.stickyView != null && adapterItem2.sticky) {
                int goneMargin = stickyHeader.stickyView.getMeasuredHeight();
                int[] elevation = stickyHeader.screenLocation;
                child2.getLocationOnScreen(elevation);

                // A sticky row within one header height of the frame top starts pushing the pinned
                // header.
                if (elevation[1] - stickyHeader.screenY <= goneMargin)  {
                    if (stickyHeader.stickyView == null) return;

                    int headerHeight = BelsatroUtil.view().getViewHeight(stickyHeader.stickyView);
                    child2.getLocationOnScreen(elevation);
                    int y = elevation[1] - stickyHeader.screenY;
                    if (y <= headerHeight) {
                        // Example: a header 48 px high with the next sticky row 30 px below the
                        // frame gives 48 - 30 = 18, so the header is shifted up 18 px.
                        int translationY = headerHeight - y;
                        stickyHeader.stickyView.setTranslationY(-Math.abs(translationY));
                        return;
                    }

                    stickyHeader.stickyView.setTranslationY(0f);
                    return;
                }
            }
            // When a row does not push the header, any leftover shift is cleared so the header
            // rests in place again.
            View child3 = stickyHeader.stickyView;
            if (child3 != null && child3.getTranslationY() != 0f) {
                stickyHeader.stickyView.setTranslationY(0f);
            }
        }
    }
}
