package app.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

/** Turns a resolver that is handed a completer into a future. */
public final class FutureAdapter {
    public static ListenableFuture getFuture(Object resolver) {
        // resolver must be a CallbackToFutureAdapter.Resolver, or this cast throws
        // ClassCastException.
        return CallbackToFutureAdapter.getFuture((CallbackToFutureAdapter.Resolver) resolver);
    }
}
