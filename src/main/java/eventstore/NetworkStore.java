package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.function.Supplier;

import encoding.Priority;
import event.Encoding;
import events.EventSource;
import metrics.DropReason;
import priority.PriorityCodes;

/** SQLite store of events waiting for upload (tables events, event_payloads, event_metadata, transport_contexts, log_event_dropped). */
public final class NetworkStore {
    public static final Encoding name = new Encoding("proto");
    public final SQLiteOpenHelper helper;
    public final Object clock;
    public final StoreLimits limits;
    public final Supplier<String> packageNameProvider;

    public NetworkStore(SQLiteOpenHelper helper, Object clock, StoreLimits limits, Supplier<String> packageNameProvider) {
        this.helper = helper;
        this.clock = clock;
        this.limits = limits;
        this.packageNameProvider = packageNameProvider;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs step on the database in one transaction; it commits only when step returns. */
    public Object inTransaction(Transactional step) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // If step throws, the transaction is never marked successful, endTransaction rolls it
            // back, and the exception reaches the caller.
            Object result = step.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs reader on cursor and closes it. */
    public static Object readCursor(Cursor cursor, Transactional reader) {
        try {
            return reader.apply(cursor);
        } finally {
            // The cursor is closed even when reader throws.
            cursor.close();
        }
    }

    public static Long getContextId(SQLiteDatabase db, EventSource source) {
        // In SQL, "= NULL" never matches, so null extras needs "is null" and one fewer argument.
        String where = "backend_name = ? and priority = ? and extras " + (source.extras == null ? "is null" : "= ?");
        // A null priority is looked up as DEFAULT.
        String priority = String.valueOf(PriorityCodes.toInt(source.priority == null ? Priority.DEFAULT : source.priority));
        // Flags 0 is Base64.DEFAULT, which wraps lines, so stored extras must be encoded the same
        // way to match.
        String[] args = source.extras == null ? new String[]{source.backendName, priority} : new String[]{source.backendName, priority, Base64.encodeToString(source.extras, 0)};
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where, args, null, null, null);
        try {
            // This is the first matching row's id, or null when the context was never stored.
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Adds count to the dropped events of logSource for reason. */
    public void recordDrop(long count, DropReason reason, String logSource) {
        // The existence check and the write share one transaction, so no other writer gets between
        // them and each source and reason pair keeps one row.
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            String[] key = {logSource, String.valueOf(reason.code)};
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            if (exists) {
                // This adds to the stored count: 3 already stored plus a count of 2 gives 5.
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reason.code});
            } else {
                // The first drop for this pair starts the row at count.
                db.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)", new Object[]{logSource, reason.code, count});
            }
            return null;
        });
    }
}
