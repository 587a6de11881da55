package app.common;

/** A camera image that must be closed once used. */
public interface ImageHandle {
    /**
     * Callers own the image until they call this.
     */
    void close();
}
