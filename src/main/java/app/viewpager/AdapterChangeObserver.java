package app.viewpager;

import androidx.recyclerview.widget.RecyclerView;

/** Refreshes the pager's page actions whenever its adapter's data changes. */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final PagerAccessibilityDelegate delegate;
    public final int kind;

    public AdapterChangeObserver(PagerAccessibilityDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        // Every range callback funnels here, so inserts, removes, moves and edits all refresh the
        // whole set of page actions. Their positions and counts are ignored.
        delegate.updatePageActions();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
