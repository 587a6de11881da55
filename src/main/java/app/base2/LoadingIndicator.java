/*
 * Show and hide calls for a loading spinner, implemented by the loading activity and fragment.
 */
package app.base2;

public interface LoadingIndicator {
    void showSpinner(int timeoutMs);
    void hideSpinner();
}
