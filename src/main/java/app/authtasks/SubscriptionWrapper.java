package app.authtasks;

import app.observable.Observable;
import app.profile.ObserverCallback;
import app.vote.TokenRecord;

/** Passes the published value for a token record on to its callback. */
public final class SubscriptionWrapper implements Observable.Subscriber {
    public final TokenRecord record;
    public final ObserverCallback callback;
    public final int kind;

    public SubscriptionWrapper(TokenRecord record, ObserverCallback callback, int kind) {
        this.record = record;
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * Hands the value straight on, a null value included; record and kind are not read here.
     */
    @Override
    public void onAvailable(Object value) {
        callback.onResult(value);
    }
}
