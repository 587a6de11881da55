package app.futures;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Uses a plain function as a chain step: its value becomes a done future. */
public final class AsyncAdapter implements AsyncFunction<Object, Object> {
    public final Function<Object, Object> function;

    public AsyncAdapter(Function<Object, Object> function) {
        this.function = function;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        // The function runs here, synchronously. If it throws, the chained step fails with that
        // exception.
        return Futures.immediateFuture(function.apply(input));
    }
}
