package capture;

/** One queued capture request. */
public class CaptureRequestConfig {
}
