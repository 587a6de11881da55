package provider;

import com.google.common.util.concurrent.ListenableFuture;

/** The camera provider's shared state: pendingFuture (the previous shutdown, done when none) is read and chained under lock. */
public final class ProviderHolder {
    public final Object lock = new Object();
    /**
     * Read and replace only while holding lock, so each shutdown chains after the one before it.
     */
    public ListenableFuture<?> pendingFuture;

    public ProviderHolder(ListenableFuture<?> pendingFuture) {
        this.pendingFuture = pendingFuture;
    }
}
