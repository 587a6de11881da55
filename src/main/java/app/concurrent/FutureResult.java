package app.concurrent;

import java.util.concurrent.Future;

/** A future whose result tells whether its work has to run again. */
public interface FutureResult<V> extends Future<V> {
}
