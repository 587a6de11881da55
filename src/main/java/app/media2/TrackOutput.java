package app.media2;

import extract.SampleSink;
import extract.TrueHdRechunker;

/**
 * Ties a track to its sample table and output. A TrueHdRechunker exists only for "audio/true-hd"
 * tracks and is null otherwise.
 */
public final class TrackOutput
{
    public int sampleIndex;
    public final TrackSampleTable sampleTable;
    public final TrueHdRechunker trueHdParser;
    public final SampleSink output;
    public final PageChangeListener track;
    
    public TrackOutput(final PageChangeListener track, final TrackSampleTable sampleTable, final SampleSink output) {
        this.track = track;
        this.sampleTable = sampleTable;
        this.output = output;
        TrueHdRechunker parser = null;
        if ("audio/true-hd".equals(track.format.mimeType)) {
            parser = new TrueHdRechunker();
        }
        this.trueHdParser = parser;
    }
}
