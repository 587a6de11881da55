package app.image;

import java.io.IOException;

/** Malformed media data. */
public class ParserException extends IOException {
    public ParserException(String message) {
        // An IOException, so I/O callers catch every parser error with the others.
        super(message);
    }
}
