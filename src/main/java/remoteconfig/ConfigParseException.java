package remoteconfig;

/** A config update that could not be read. */
public class ConfigParseException extends Exception {
    public ConfigParseException(String message) {
        // No cause is kept, so the message must describe the failure.
        super(message);
    }
}
