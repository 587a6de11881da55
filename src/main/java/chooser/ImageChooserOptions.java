package chooser;

/**
 * The image size asked from the image server; identifier is the "image_size" url value.
 */
public enum ImageChooserOptions {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    /**
     * Sent as is in the url, so changing it changes the request.
     */
    public final String identifier;

    ImageChooserOptions(String identifier) {
        this.identifier = identifier;
    }
}
