package x5;

/**
 * Outcome of one step of a timestamp search (ExoPlayer's TimestampSearchResult): a is 0 when the
 * target was found, -1 when the probe was past it and -2 when before it; b and c are the time and
 * byte position found.
 */
public final class d_2 {
    public final int a;
    public final long b;
    public final long c;

    public d_2(int type, long timestampToUpdate, long bytePositionToUpdate) {
        this.a = type;
        this.b = timestampToUpdate;
        this.c = bytePositionToUpdate;
    }
}
