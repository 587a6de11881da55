/*
 * Closeable owner of one SupportDatabase that can also toggle write-ahead logging.
 */
package app.db;

import java.io.Closeable;

public interface OpenHelper extends Closeable {

    void setWriteAheadLoggingEnabled(boolean enabled);

    SupportDatabase getDatabase();
}
