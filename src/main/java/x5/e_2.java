package x5;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker.TimestampSearchResult;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/** Finds the frame around a target time in a stream (ExoPlayer's BinarySearchSeeker.TimestampSeeker). */
public interface e_2 {
    /**
     * targetTimeUs is in microseconds; read errors on input surface as IOException.
     */
    TimestampSearchResult a(ExtractorInput input, long targetTimeUs) throws IOException;

    /** Called once the seek has finished. */
    void f();
}
