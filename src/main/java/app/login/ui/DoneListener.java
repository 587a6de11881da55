/*
 * Callback for a finished sign-in, given the provider and a flag.
 */
package app.login.ui;

public interface DoneListener {

    void onDone(AuthProvider authProvider, boolean signedUp);
}
