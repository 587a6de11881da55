package app.targets;

/** What a connection is made for. */
public class ConnectTarget {
}
