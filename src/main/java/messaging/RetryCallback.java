package messaging;

/** Told when the device token request it waits on has succeeded, so the waiting step runs again. */
public interface RetryCallback {
    /**
     * Implementations rerun the step that waited for the token.
     */
    void onRetry();
}
