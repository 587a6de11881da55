package camera;

/** One camera frame; closing it gives its buffer back. */
public interface ImageFrame extends AutoCloseable {
    /**
     * This narrows AutoCloseable.close so that it throws no checked exception.
     */
    @Override
    void close();
}
