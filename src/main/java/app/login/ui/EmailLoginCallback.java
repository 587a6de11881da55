/*
 * Forwards an email sign-in result to the screen it was built for: success goes to onAuthSuccess
 * and errors go to onRegisterResult.
 */
package app.login.ui;

import java.util.ArrayList;

public final class EmailLoginCallback implements DoneListener, ErrorListener {

    private final EmailLoginScreen screen;

    public EmailLoginCallback(EmailLoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDone(AuthProvider provider, boolean authUser) {
        screen.onAuthSuccess(authUser);
    }

    @Override
    public final void onError(int code, ArrayList<String> errorList) {
        screen.onRegisterResult(code, errorList);
    }

}
