package recording;

/** Records crash reporter events for later inspection. */
public final class CrashRecorder {
}
