/*
 * Immutable record of one chunk: its track id, its timestamp and whether it is a key frame.
 */
package app.media2;

public final class ChunkInfo
{
    public final boolean keyFrame;
    public final long timestampUs;
    public final int trackId;
    
    public ChunkInfo(final int trackId, final long timestampUs, final boolean keyFrame) {
        this.timestampUs = timestampUs;
        this.keyFrame = keyFrame;
        this.trackId = trackId;
    }
}
