package subscribers;

/** The components that subscribe to app session changes. */
public enum SubscriberName {
    /**
     * The registry's EnumMap keeps its entries in this declared order.
     */
    CRASHLYTICS, PERFORMANCE, MATT_SAYS_HI
}
