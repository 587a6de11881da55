package components;

import inject.DeferredCallback;

/** A value that may arrive later: the callback runs once it is there. */
public interface TaskExecutor {
    /**
     * Nothing is returned to wait on; the result arrives only through the callback.
     */
    void whenAvailable(DeferredCallback callback);
}
