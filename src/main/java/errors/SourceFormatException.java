package errors;

import java.io.IOException;

/** Reading a media source failed: format error. */
public class SourceFormatException extends IOException {
    /**
     * It extends IOException, so code that catches IOException also catches this.
     */
    public SourceFormatException(String message) {
        super(message);
    }
}
