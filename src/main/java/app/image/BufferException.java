package app.image;

/** A read past the end of a media buffer. */
public class BufferException extends ParserException {
    public BufferException(String message) {
        // A ParserException, so callers can catch it with other parse failures.
        super(message);
    }
}
