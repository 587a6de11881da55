package fragments;

import java.util.ArrayDeque;

/** Queues requests and sends them one at a time through its client. */
public final class RequestHolder {
    /** Sends one request. */
    public interface Client {
        void send(Object request);
    }

    /**
     * A raw deque of waiting requests, which the client sends one at a time.
     */
    public final ArrayDeque queue = new ArrayDeque();
    public final Client client;

    public RequestHolder(Client client) {
        this.client = client;
    }
}
