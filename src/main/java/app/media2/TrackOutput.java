package app.media2;

import com.google.android.exoplayer2.extractor.TrueHdSampleRechunker;
import com.google.android.exoplayer2.extractor.mp4.Track;

/**
 * Ties a track to its sample table and output. A TrueHdSampleRechunker exists only for "audio/true-hd"
 * tracks and is null otherwise.
 */
public final class TrackOutput
{
    public int sampleIndex;
    public final TrackSampleTable sampleTable;
    public final TrueHdSampleRechunker trueHdParser;
    public final com.google.android.exoplayer2.extractor.TrackOutput output;
    public final Track track;
    
    public TrackOutput(final Track track, final TrackSampleTable sampleTable, final com.google.android.exoplayer2.extractor.TrackOutput output) {
        this.track = track;
        this.sampleTable = sampleTable;
        this.output = output;
        TrueHdSampleRechunker parser = null;
        if ("audio/true-hd".equals(track.format.sampleMimeType)) {
            parser = new TrueHdSampleRechunker();
        }
        this.trueHdParser = parser;
    }
}
