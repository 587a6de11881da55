package x5;

import java.io.IOException;

/** Reads and peeks bytes of a media stream (ExoPlayer's ExtractorInput). */
public interface m_2 {
    /** Reads up to length bytes at the peek position; -1 at the end of input. */
    int c(byte[] target, int offset, int length) throws IOException;

    /** Peeks exactly length bytes at the peek position. */
    void m(byte[] target, int offset, int length) throws IOException;

    /** Moves the peek position on by length bytes. */
    void o(int length) throws IOException;

    /** Moves the peek position back to the read position. */
    void f();

    /** The peek position. */
    long l();

    /** The read position. */
    long p();

    /** The stream length, or -1 when unknown. */
    long b();
}
