package app.processing;

/** A snapshot asked of a processor, taken from the next frame. */
public final class PendingSnapshot {
    public final int jpegQuality;
    public final int rotationDegrees;

    /**
     * Both values are kept as given, with no range check here.
     */
    public PendingSnapshot(int jpegQuality, int rotationDegrees) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
    }
}
