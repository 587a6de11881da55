package app.contest.ordering;

import recycler.BaseSpanSizeLookup;

/**
 * Routes grid span lookup to the adapter's getSpanSize.
 */
public final class SpanSizeLookup extends BaseSpanSizeLookup {
    public final AbstractAdapter adapter;

    public SpanSizeLookup(AbstractAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        return this.adapter.getSpanSize(position);
    }
}
