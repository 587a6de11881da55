package app.image;

/** A seek that cannot be done. */
public class SeekException extends ParserException {
    public SeekException(String message) {
        // A ParserException, so callers can catch it with other parse failures.
        super(message);
    }
}
