package app.callback;

/** A capture session: its lock, its state (a SessionStates value) and the controller of its device. */
public class CameraSession {
    public final Object lock = new Object();
    public int state = SessionStates.UNINITIALIZED;
    public final Controller controller;

    /**
     * The controller wraps the device given; closing or releasing the session does not stop it.
     */
    public CameraSession(CaptureDevice device) {
        this.controller = new Controller(device);
    }

    /** Closes the session; it stays open to release. */
    public void close() {
        // Every state change happens under lock.
        synchronized (lock) {
            state = SessionStates.CLOSED;
        }
    }

    /** Finishes closing: the session is released and can no longer be opened. */
    public void release() {
        synchronized (lock) {
            state = SessionStates.RELEASED;
        }
    }

    /** Holds the session's device. */
    public static final class Controller {
        public final Object device;

        public Controller(Object device) {
            this.device = device;
        }
    }
}
