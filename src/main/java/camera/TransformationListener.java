package camera;

/** Told when the preview transformation changes. */
public interface TransformationListener {
    /**
     * Receives the whole new state each time, not just the change.
     */
    void onTransformationUpdate(PreviewState state);
}
