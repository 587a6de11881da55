package app.core;

import android.database.Cursor;
import android.os.Looper;

import app.webview.Database;
import app.webview.SqlStatement;

/** Runs statements on a {@link Database} and checks the calling thread. */
public final class CursorUtil {
    private CursorUtil() {}

    public static Cursor query(Database database, SqlStatement statement) {
        // statement.args fills the ? placeholders in order. The caller closes the returned cursor.
        return database.db.rawQuery(statement.sql, statement.args);
    }

    /** Throws unless called on the main thread. */
    public static void checkState() {
        // Compares loopers, so a background thread with its own looper still throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
