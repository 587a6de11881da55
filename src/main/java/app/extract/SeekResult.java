package app.extract;

/**
 * Outcome of one search step: type 0 = found at position, -1 = target is before the window,
 * -2 = target is after the window, -3 = nothing found.
 */
public final class SeekResult {
    /**
     * Type -3 with no usable timestamp or position, so check type before reading the other fields.
     */
    public static final SeekResult NONE = new SeekResult(-3, -9223372036854775807L, -1L);

    public final int type;
    public final long timestamp;
    public final long position;

    public SeekResult(int type, long timestamp, long position) {
        this.type = type;
        this.timestamp = timestamp;
        this.position = position;
    }
}
