package fragments;

/** A request waiting for the results of the one before it. */
public final class PendingRequest {
    public final Object request;

    public PendingRequest(Object request) {
        // Holds the request object unchanged until it can be sent.
        this.request = request;
    }
}
