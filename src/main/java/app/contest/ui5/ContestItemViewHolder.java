/*
 * View holder for contest items that adds no behaviour, passing the root view, position filter and
 * double-tap callback straight to ImageViewHolder.
 */
package app.contest.ui5;

import app.contest.ordering.PositionFilter;

import android.view.View;

import app.contest.ordering.ImageViewHolder;

import app.ui.util.ResultCallback;

public final class ContestItemViewHolder extends ImageViewHolder {
    public ContestItemViewHolder(View root, PositionFilter positionFilter, ResultCallback doubleTapListener) {
        super(root, positionFilter, doubleTapListener);
    }
}
