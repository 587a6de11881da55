package m8;

/**
 * The realtime database connection (Firebase Database's PersistentConnectionImpl): its state, the
 * number of the latest token request, its logger and the reconnect step.
 */
public class r_2 {
    public n_2 h = n_2.Disconnected;
    public long A;
    public v8.b_2 x = new v8.b_2("PersistentConnection");
    public Runnable y;

    /** Schedules a reconnect: runs the reconnect step when the connection is down. */
    public void n() {
        // A reconnect happens only when disconnected and a step exists. In any other state this
        // does nothing.
        if (h == n_2.Disconnected && y != null) {
            y.run();
        }
    }
}
