package transport;

/** Delivery priority of an event sent through a transport backend. */
public enum Priority {
    /**
     * The order does not follow urgency: VERY_LOW sits between DEFAULT and HIGHEST.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
