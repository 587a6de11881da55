/*
 * Closeable database abstraction covering queries built from a SqlQuery, optionally cancellable
 * through a CancellationSignal, raw SQL with or without bind arguments, explicit transactions,
 * compiled statements, and connection and write-ahead-logging status.
 */
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {

    Cursor query(SqlQuery query);

    Cursor queryWithSignal(SqlQuery query, CancellationSignal signal);

    void execSql(String sql, Object[] bindArgs);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();

    boolean isOpen();

    SupportStatement compileStatement(String sql);

    void execute(String sql);

    void releaseConnection();

    boolean isWriteAheadLoggingEnabled();

}
