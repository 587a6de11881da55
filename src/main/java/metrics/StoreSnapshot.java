package metrics;

import java.util.List;

import util.holder.ValueHolder;

/** Client metrics read from the event store: window, dropped-event batches, storage and app package. */
public final class StoreSnapshot {
    public final GlobalState window;
    public final List<EventBatch> batches;
    public final ValueHolder storage;
    public final String packageName;

    /**
     * All parts are kept as given. batches holds one entry per log source with dropped events.
     */
    public StoreSnapshot(GlobalState window, List<EventBatch> batches, ValueHolder storage, String packageName) {
        this.window = window;
        this.batches = batches;
        this.storage = storage;
        this.packageName = packageName;
    }
}
