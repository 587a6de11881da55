/*
 * Callback that receives the status code or negative failure code of a failed request.
 */
package app.net;

public interface ErrorListener {
    void onError(int code);
}
