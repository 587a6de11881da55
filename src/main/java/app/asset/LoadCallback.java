/*
 * Receives a load outcome as an integer code and an untyped payload.
 */
package app.asset;

public interface LoadCallback {
    void onResult(int result, Object data);
}
