package app.cameracore;

/** An action run later on a camera executor. */
public interface DeferredAction {
    /**
     * Takes no input; the caller chooses the thread it runs on.
     */
    void perform();
}
