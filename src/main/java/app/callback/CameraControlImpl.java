package app.callback;

/** Camera control: its session capture callbacks and the running count of session updates. */
public final class CameraControlImpl {
    public final CallbackSet sessionCallbacks = new CallbackSet();
    private long updateCount;

    /** Starts one more session update and returns its id. */
    public synchronized long submitSessionUpdate() {
        return ++updateCount;
    }
}
