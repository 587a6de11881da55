package l4;

/** Stand-in for the Facebook SDK's HttpMethod. */
public enum J_2 {
    GET, POST, DELETE
}
