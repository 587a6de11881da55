/*
 * Holds a bare View for rows where no other holder exists.
 */
package app.contest.ordering;

import android.view.View;

import recycler.BaseViewHolder;

public final class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
