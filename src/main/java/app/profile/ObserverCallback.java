package app.profile;

/** Receives a value once it is available. */
public interface ObserverCallback {
    /**
     * value is typed Object; the receiver casts it to what the source produces.
     */
    void onResult(Object value);
}
