/*
 * Compiled statement that, once bound, runs as an update or delete returning a row count, or as a
 * query for a single long.
 */
package app.db;

public interface SupportStatement extends StatementBinder {

    int executeUpdateDelete();

    long simpleQueryForLong();
}
