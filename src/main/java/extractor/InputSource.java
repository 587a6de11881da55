package extractor;

import errors.SourceReadException;

import java.io.EOFException;
import java.io.InterruptedIOException;

/** Media input that can be peeked ahead of its read position. */
public interface InputSource {
    /** Fills the target from the peek position and moves it on; EOFException when the input ends first. */
    void peek(byte[] target, int offset, int length) throws EOFException, InterruptedIOException, SourceReadException;

    void advancePeek(int length) throws EOFException, InterruptedIOException, SourceReadException;

    /**
     * Moves the peek position back to the read position so the peeked bytes can be read again.
     */
    void resetPeek();
}
