package app.connection;

import app.targets.ConnectTarget;

/** A pending connect: the api that asked, the target and where the reply goes. */
public final class ConnectCallback {
    public final ConnectionApi api;
    public final ConnectTarget target;
    public final ConnectionSource replySource;

    /**
     * All three fields are set once here and never change. Null is not checked.
     */
    public ConnectCallback(ConnectionApi api, ConnectTarget target, ConnectionSource replySource) {
        this.api = api;
        this.target = target;
        this.replySource = replySource;
    }
}
