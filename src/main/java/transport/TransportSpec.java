package transport;

/** Names the transport backend that events of this kind are sent through. */
public final class TransportSpec {
    /**
     * Kept as given and not checked against any backend here.
     */
    public final String name;

    public TransportSpec(String name) {
        this.name = name;
    }
}
