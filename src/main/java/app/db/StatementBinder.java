/*
 * Closeable binder of typed values to statement parameters by index; bindBlob takes the value
 * before the index, unlike the other methods.
 */
package app.db;

import java.io.Closeable;

public interface StatementBinder extends Closeable {

    void bindLong(int index, long value);

    void bindBlob(byte[] value, int index);

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);
}
