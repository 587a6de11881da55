package app.connection;

/** Options of one connect call. */
public class ConnectOptions {
}
