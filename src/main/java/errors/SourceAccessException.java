package errors;

import java.io.IOException;

/** Reading a media source failed: access error. */
public class SourceAccessException extends IOException {
    /**
     * It extends IOException, so code that catches IOException also catches this.
     */
    public SourceAccessException(String message) {
        super(message);
    }
}
