/*
 * Callback told that a request succeeded, with no code or result.
 */
package app.net;

public interface SuccessListener {
    void onSuccess();
}
