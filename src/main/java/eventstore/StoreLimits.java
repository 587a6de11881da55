package eventstore;

/** Size limits of the event store. */
public final class StoreLimits {
    /**
     * 10485760 bytes is 10 MiB for the whole store, and 81920 bytes is 80 KiB per blob.
     */
    public static final StoreLimits DEFAULT = new StoreLimits(10485760L, 81920);
    public final long maxSizeBytes;
    public final int maxBlobBytes;

    public StoreLimits(long maxSizeBytes, int maxBlobBytes) {
        this.maxSizeBytes = maxSizeBytes;
        this.maxBlobBytes = maxBlobBytes;
    }
}
