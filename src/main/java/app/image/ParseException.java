package app.image;

/** Media data that could not be parsed. */
public class ParseException extends ParserException {
    public ParseException(String message) {
        // A ParserException, so callers can catch it with other parse failures.
        super(message);
    }
}
