package preview;

/** Whether the preview is streaming. */
public enum StreamState {
    /**
     * Only two states; a preview that is not streaming is IDLE.
     */
    IDLE, STREAMING
}
