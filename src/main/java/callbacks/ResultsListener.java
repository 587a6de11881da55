package callbacks;

/** Receives a map of results. */
public interface ResultsListener {
    /**
     * The results arrive untyped, so the receiver casts them to the map it expects.
     */
    void onResults(Object results);
}
