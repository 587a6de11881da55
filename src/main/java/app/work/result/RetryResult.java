package app.work.result;

/** A work result asking for the work to be retried. */
public final class RetryResult {
}
