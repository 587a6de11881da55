/*
 * Lets a GridLayoutManager ask the adapter how many of its spans each position takes.
 */
package app.contest.ordering;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AbstractAdapter adapter;

    public SpanSizeLookup(AbstractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        return this.adapter.getSpanSize(position);
    }
}
