package app.image;

/** A failure while extracting samples. */
public class ExtractionException extends ParserException {
    public ExtractionException(String message) {
        // A ParserException, so callers can catch it with other parse failures.
        super(message);
    }
}
