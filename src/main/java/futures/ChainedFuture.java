package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.core2.CompositeHandler;

import com.google.common.util.concurrent.ListenableFuture;

/** A future completed through the completer it was given at construction. */
public class ChainedFuture {
    public final ListenableFuture<Object> delegate;
    public CallbackToFutureAdapter.Completer completer;

    public ChainedFuture() {
        // getFuture calls the handler synchronously, so anything the handler does to this object
        // happens before delegate is assigned.
        this.delegate = CallbackToFutureAdapter.getFuture(new CompositeHandler(this));
    }
}
