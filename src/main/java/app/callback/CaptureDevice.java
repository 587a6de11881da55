package app.callback;

/** The device side of a capture session; stop() ends any capture it is running. */
public class CaptureDevice {
    public boolean stopped;

    /**
     * Stopping again leaves it stopped.
     */
    public synchronized void stop() {
        stopped = true;
    }
}
