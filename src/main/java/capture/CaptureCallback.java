package capture;

/** Told when a capture request could not be served. */
public interface CaptureCallback {
    /**
     * Receives the config of the request that could not be served.
     */
    void onRequestFailed(CaptureRequestConfig config);
}
