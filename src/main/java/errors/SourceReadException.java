package errors;

import java.io.IOException;

/** Reading a media source failed: read error. */
public class SourceReadException extends IOException {
    /**
     * It extends IOException, so code that catches IOException also catches this.
     */
    public SourceReadException(String message) {
        super(message);
    }
}
