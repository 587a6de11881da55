package app.ui.util;

/**
 * Receives a single typed result value through onResult.
 */
public interface ResultCallback<T> {
    void onResult(T obj);
}
