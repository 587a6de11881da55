package async;

import java.util.concurrent.CompletableFuture;

/** A future a result is set on once. */
public class ResultFuture<V> extends CompletableFuture<V> {
}
