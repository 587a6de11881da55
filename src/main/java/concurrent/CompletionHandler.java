package concurrent;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

/** Passes a finished coroutine's outcome on to the future's completer. */
public final class CompletionHandler implements Function1<Throwable, Unit> {
    public final int kind;
    public final CallbackToFutureAdapter.Completer completer;
    public final Deferred deferred;

    public CompletionHandler(int kind, CallbackToFutureAdapter.Completer completer, Deferred deferred) {
        this.kind = kind;
        this.completer = completer;
        this.deferred = deferred;
    }

    @Override
    public Unit invoke(Throwable cause) {
        // A null cause means normal completion, so getCompleted() returns the value and does not
        // throw.
        if (cause == null) {
            completer.set(deferred.getCompleted());
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
