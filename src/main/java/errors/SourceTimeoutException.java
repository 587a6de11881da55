package errors;

import java.io.IOException;

/** Reading a media source failed: timeout error. */
public class SourceTimeoutException extends IOException {
    /**
     * It extends IOException, so code that catches IOException also catches this.
     */
    public SourceTimeoutException(String message) {
        super(message);
    }
}
