package app.callback;

/**
 * A camera embedded in a screen: whether it is active, its session, the handler that runs capture
 * requests, its preview, and the last result (a request info or the closed session's result).
 */
public final class EmbedInfo {
    /**
     * Starts false and is set from outside.
     */
    public boolean active;
    public final CameraSession session;
    public final CaptureHandler handler;
    public final PreviewController preview;
    public Object result;

    public EmbedInfo(CameraSession session, CaptureHandler handler, PreviewController preview) {
        this.session = session;
        this.handler = handler;
        this.preview = preview;
    }

    /**
     * Overwrites any earlier result; only the last one is kept.
     */
    public void setResult(Object result) {
        this.result = result;
    }
}
