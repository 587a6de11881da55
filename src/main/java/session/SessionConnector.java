package session;

import core.ConnectRequest;

/** Connects sessions through its delegate. */
public final class SessionConnector {

    /** Opens the connection; throws a RuntimeException when it fails. */
    public interface Delegate {
        void connect(ConnectRequest request, ConnectOptions options);
    }

    public final Delegate delegate;

    /**
     * Every connection goes through the delegate, and a failure surfaces as a RuntimeException.
     */
    public SessionConnector(Delegate delegate) {
        this.delegate = delegate;
    }
}
