package config;

/** Gives a container's value on demand. */
public interface Value {
    /**
     * GsonDecoder calls this on every read of the key, not once when the value is stored.
     */
    Object get();
}
