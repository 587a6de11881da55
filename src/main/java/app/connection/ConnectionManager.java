package app.connection;

import java.util.ArrayList;
import java.util.List;

/** Holds the pending connects until each is answered. */
public class ConnectionManager {
    public final List<ConnectCallback> pending = new ArrayList<>();

    /**
     * Adds under this object's lock. Duplicates are kept, and nothing is removed here.
     */
    public synchronized void connect(ConnectCallback callback) {
        pending.add(callback);
    }
}
