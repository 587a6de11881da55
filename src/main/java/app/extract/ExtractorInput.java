package app.extract;

import java.io.EOFException;
import java.io.InterruptedIOException;

/** Media input that can be peeked without consuming it. */
public interface ExtractorInput {
    long position();

    long length();

    /**
     * Peeking does not move position. EOFException means fewer than length bytes remain.
     */
    void peek(byte[] target, int offset, int length) throws EOFException, InterruptedIOException;
}
