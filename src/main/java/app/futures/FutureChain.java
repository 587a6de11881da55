package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** The start of a future chain. */
public final class FutureChain extends ChainedFuture {
    private FutureChain(ListenableFuture delegate) {
        super(delegate);
    }

    /**
     * Wraps the future unchanged; later steps are added with FutureUtils.chain.
     */
    public static FutureChain from(ListenableFuture future) {
        return new FutureChain(future);
    }
}
