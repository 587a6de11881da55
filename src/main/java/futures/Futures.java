package futures;

import async.ResultFuture;

public final class Futures {
    private Futures() {
    }

    /** A future already completed with value. */
    public static <V> ResultFuture<V> completed(V value) {
        // The future is completed before it is returned, so callers never see it pending.
        ResultFuture<V> future = new ResultFuture<>();
        future.complete(value);
        return future;
    }
}
