/*
 * Callback that receives only whether a request succeeded.
 */
package app.net;

public interface ResultListener {
    void onResult(boolean success);
}
