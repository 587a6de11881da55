package errors;

import java.io.IOException;

/** Reading a media source failed: parse error. */
public class SourceParseException extends IOException {
    /**
     * It extends IOException, so code that catches IOException also catches this.
     */
    public SourceParseException(String message) {
        super(message);
    }
}
