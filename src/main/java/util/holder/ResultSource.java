package util.holder;

/** Storage metrics: bytes in use and the maximum allowed. */
public final class ResultSource {
    /**
     * Nothing here keeps currentBytes at or below maxBytes.
     */
    public final long currentBytes;
    public final long maxBytes;

    public ResultSource(long currentBytes, long maxBytes) {
        this.currentBytes = currentBytes;
        this.maxBytes = maxBytes;
    }
}
