package app.connection;

import app.targets.ConnectTarget;

/** Connects a target, and hears when it is detached. */
public interface ConnectionApi {
    /**
     * The reply to this connect goes to replySource, not to source.
     */
    void connect(ConnectTarget target, ConnectOptions options, ConnectionSource source, ConnectionSource replySource);

    void onDetached(ConnectTarget target);
}
