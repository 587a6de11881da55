package app.inputs;

/** One input (an image frame) for a detector. */
public class DetectorInput {
    /**
     * Stored as given; the image type is not checked here.
     */
    public final Object image;

    public DetectorInput(Object image) {
        this.image = image;
    }
}
