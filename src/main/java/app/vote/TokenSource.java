package app.vote;

import app.profile.ObserverCallback;

/** Hands a token record's value to a callback once it is available. */
public interface TokenSource {
    /**
     * The callback may run later, once the value is available, not necessarily before this
     * returns.
     */
    void onSourceOutput(TokenRecord record, ObserverCallback callback);
}
