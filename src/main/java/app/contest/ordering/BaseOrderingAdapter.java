/*
 * Adds drag switches and an optional ItemTouchHelper to an adapter, so that a row can start its
 * own drag.
 */
package app.contest.ordering;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.contest.voting.RankingViewHolder;

public abstract class BaseOrderingAdapter extends AbstractAdapter {

    public boolean dragEnabled;
    public ItemTouchHelper touchHelper;

    public boolean autoScroll;

    public BaseOrderingAdapter(Activity context) {
        super(context);
    }

    public final void startDrag(RankingViewHolder rowView) {
        // With no helper attached, a drag request is ignored.
        if(touchHelper != null) {
            touchHelper.startDrag(rowView);
        }
    }
}
