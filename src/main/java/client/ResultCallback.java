package client;

/** Receives a request's result. */
public interface ResultCallback {
    /**
     * The result arrives as Object; implementations cast it themselves.
     */
    void onResult(Object result);
}
