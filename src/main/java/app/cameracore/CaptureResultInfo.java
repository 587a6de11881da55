package app.cameracore;

/** The result of one capture. */
public interface CaptureResultInfo {
    /**
     * Time of this capture, as the result reports it.
     */
    long getTimestamp();
}
