package m8;

/** States of the realtime database connection (Firebase Database's PersistentConnectionImpl.ConnectionState). */
public enum n_2 {
    /**
     * The constants follow the connection's progress, from down to fully connected.
     */
    Disconnected, GettingToken, Connecting, Authenticating, Connected
}
