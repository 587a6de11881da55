package app.webview;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

/** An open SQLite database that must not be queried from the main thread. */
public class Database {
    public final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    public void assertNotMainThread() {
        // Compares loopers, so a background thread with no looper (null) passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }
}
