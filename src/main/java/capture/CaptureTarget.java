package capture;

/** The capture use case a settings builder is made for; its class and name are stored in the settings. */
public final class CaptureTarget {
}
