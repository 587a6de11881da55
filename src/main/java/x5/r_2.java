package x5;

/**
 * FLAC stream information (ExoPlayer's FlacStreamMetadata): a and b the minimum and maximum block
 * size in samples, c the minimum frame size in bytes, j the total sample count.
 */
public final class r_2 {
    public int a;
    public int b;
    public int c;
    public long j;
}
