package app.buffer;

/** Reads the buffers of a model file; it names the loading step for {@link app.guard.ErrorGuard}. */
public final class FileBufferLoader {
    /**
     * No instances; the class serves only as a name.
     */
    private FileBufferLoader() {
    }
}
