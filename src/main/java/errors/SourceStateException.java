package errors;

import java.io.IOException;

/** Reading a media source failed: state error. */
public class SourceStateException extends IOException {
    /**
     * It extends IOException, so code that catches IOException also catches this.
     */
    public SourceStateException(String message) {
        super(message);
    }
}
