/*
 * Forwards an AuthRequest's outcome to its SignInController. On success it passes the request's
 * success flag to notifyDone; on error it passes the code and the request's accumulated error
 * items to reportError.
 */
package app.login;

import app.net.ErrorListener;
import app.net.SuccessListener;

public final class ResultForwarder implements SuccessListener, ErrorListener {
    public final int type;
    public final SignInController owner;
    public final AuthRequest request;

    public ResultForwarder(SignInController owner, AuthRequest request, int type) {
        this.type = type;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onSuccess() {
        // Both branches in each switch make the same call, so the type value does not change what
        // either method does.
        switch(type) {
            case 0, 2 -> owner.notifyDone(owner, request.success);
            default -> owner.notifyDone(owner, request.success);
        }
    }

    @Override
    public final void onError(int errorCode) {
        switch(type) {
            case 1, 3 -> owner.reportError(errorCode, request.items);
            default -> owner.reportError(errorCode, request.items);
        }
    }
}
