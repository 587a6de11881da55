package l4;

/** Stand-in for the Facebook SDK's LoggingBehavior: which kinds of SDK logging are on. */
public enum K_2 {
    REQUESTS, APP_EVENTS, DEVELOPER_ERRORS
}
