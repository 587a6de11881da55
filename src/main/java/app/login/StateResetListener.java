/*
 * Clears the controller's stored email and password when a request reports its result, whatever
 * the type value or the boolean argument.
 */
package app.login;

import app.net.ResultListener;

public final class StateResetListener implements ResultListener {
    public final int type;
    public final SignInController owner;

    public StateResetListener(SignInController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean b) {
        switch(type) {
            case 0, 1 -> {
                owner.email = null;
                owner.password = null;
            }
            default -> {
                owner.email = null;
                owner.password = null;
            }
        }
    }
}
