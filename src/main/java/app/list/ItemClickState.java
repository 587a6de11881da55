package app.list;

import android.widget.AdapterView;

/**
 * Click state shared by the rows of a list: the item click listener, and whether clicks are
 * ignored (for example while the list shows a loading row).
 */
public final class ItemClickState {
    public boolean disabled;
    /**
     * One listener serves every row; each row reports its own position.
     */
    public AdapterView.OnItemClickListener onItemClickListener;
}
