package responses;

/** Listens for a call's response. */
public interface ResponseListener {
    /**
     * The response arrives as Object, so listeners cast it themselves.
     */
    void onResponse(Object response);
}
