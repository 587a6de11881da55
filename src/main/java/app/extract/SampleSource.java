package app.extract;

import java.io.IOException;

/** Finds the seek point for a timestamp by scanning the input. */
public interface SampleSource {
    /**
     * The returned type says whether the sample was found or on which side of the window to look
     * next.
     */
    SeekResult extractNextSample(ExtractorInput input, long pos) throws IOException;

    void resetBuffer();
}
