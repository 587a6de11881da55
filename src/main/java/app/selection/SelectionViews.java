package app.selection;

import android.widget.ListView;

/** The views of a selection list screen. */
public final class SelectionViews {
    public final ListView listView;

    /**
     * The list view is fixed for the life of this object.
     */
    public SelectionViews(ListView listView) {
        this.listView = listView;
    }
}
