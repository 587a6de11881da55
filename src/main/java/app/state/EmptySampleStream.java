/*
 * A stream with no samples that also serves as its own seeker: it is always ready, raises no
 * errors, skips and discards nothing, answers every read with the same end-of-stream result, and
 * reports a fixed negative duration with an unseekable seek map.
 */
package app.state;

import app.core.FormatHolder;
import app.decoder.InputBuffer;
import app.extractor.SeekMap;
import app.extractor.SeekPoint;
import app.extractor.UnseekableSeekMap;
import app.seek.StreamSeeker;
import app.source.SampleStream;

public final class EmptySampleStream implements SampleStream, StreamSeeker {
  @Override
  public final boolean isReady() {
    return true;
  }

  @Override
  public final void maybeThrowError() {}

  @Override
  public final int readData(FormatHolder formatHolder, InputBuffer buffer,
      int readFlags) {
    // Marks the buffer as end of stream and reports it as read.
    buffer.flags = 4;
    return -4;
  }

  @Override
  public final int skipData(long positionUs) {
    return 0;
  }

  @Override
  public final void discardBuffer(long positionUs) {}

  @Override
  public final long getDurationUs(SeekPoint seekPoint) {
    return -1L;
  }

  @Override
  public final SeekMap getSeekMap() {
    // A new map is built on each call, so callers never share one instance.
    return new UnseekableSeekMap(-9223372036854775807L);
  }
}
