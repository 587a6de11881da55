package eventstore;

import android.database.Cursor;

import metrics.DropReason;

/** Reads "count, transport_name" rows and records them as events dropped after too many retries. */
public final class EventCursorReader implements Transactional {
    public final NetworkStore store;
    public final int kind;

    public EventCursorReader(NetworkStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        // input must be a Cursor. Closing it is left to the caller, as readCursor does.
        Cursor cursor = (Cursor) input;
        while (cursor.moveToNext()) {
            // Column 0 is the dropped count and column 1 the transport name. Each row adds to its
            // own counter.
            store.recordDrop(cursor.getInt(0), DropReason.MAX_RETRIES_REACHED, cursor.getString(1));
        }
        return null;
    }
}
