package app.image;

/** A track that cannot be read. */
public class TrackException extends ParserException {
    public TrackException(String message) {
        // A ParserException, so callers can catch it with other parse failures.
        super(message);
    }
}
