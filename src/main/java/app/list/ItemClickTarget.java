package app.list;

import android.view.View;

import app.ui2.ClickDispatcher;

/**
 * One list row: a click reports the position the row is bound to through the shared state.
 */
public final class ItemClickTarget {
    public final ItemClickState state;
    /**
     * Must be updated whenever the row is rebound, because a click reports this value.
     */
    public int position;

    public ItemClickTarget(ItemClickState state, View row) {
        this.state = state;
        row.setOnClickListener(new ClickDispatcher(this, 25));
    }
}
