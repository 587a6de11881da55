package app.concurrent;

import java.util.concurrent.Future;

/** The future of the work a wrapping worker delegates to. */
public interface InnerFuture<V> extends Future<V> {
}
