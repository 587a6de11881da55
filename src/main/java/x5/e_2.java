package x5;

import java.io.IOException;

/** Finds the frame around a target time in a stream (ExoPlayer's BinarySearchSeeker.TimestampSeeker). */
public interface e_2 {
    d_2 a(m_2 input, long targetTimeUs) throws IOException;

    /** Called once the seek has finished. */
    void f();
}
