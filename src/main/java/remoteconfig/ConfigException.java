package remoteconfig;

/** A remote config failure. */
public class ConfigException extends Exception {
    public ConfigException(String message, Throwable cause) {
        // Keeps the cause so the underlying failure appears in stack traces.
        super(message, cause);
    }
}
