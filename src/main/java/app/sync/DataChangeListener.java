package app.sync;

import java.util.List;

/** Hears data changes and foreign-key changes. */
public interface DataChangeListener {
    /**
     * The lists are raw, so their element types are up to the caller.
     */
    void onDataChanged(List dataChanges, List fkChanges);
}
