package clientimpl;

import client.ResultCallback;
import responses.ResponseListener;

/** A dispatched call's callback and listener; mode tells which of the two calls it answers. */
public final class TokenAction {
    public final RequestToken token;
    public final ResultCallback callback;
    public final ResponseListener listener;
    public final int mode;

    /**
     * All fields are final, so an action never changes after it is dispatched.
     */
    public TokenAction(RequestToken token, ResultCallback callback, ResponseListener listener, int mode) {
        this.token = token;
        this.callback = callback;
        this.listener = listener;
        this.mode = mode;
    }
}
