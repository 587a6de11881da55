package app.listenable;

import concurrent.ObservableFuture;

/** A result still to come that can be cancelled. */
public interface PendingFuture extends ObservableFuture {
}
