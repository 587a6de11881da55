package processing;

/** One frame handed to an image processor, with the executor-side work done by the processor. */
public final class ProcessingInput {
    /**
     * Held as given, not copied, so the caller and processor share the same image.
     */
    public final Object image;

    public ProcessingInput(Object image) {
        this.image = image;
    }
}
