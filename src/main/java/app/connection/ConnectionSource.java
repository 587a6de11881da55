package app.connection;

/** One end of a connection. */
public class ConnectionSource {
}
