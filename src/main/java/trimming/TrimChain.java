package trimming;

import stacktrace.TrimStrategy;

/** Tries each strategy until the trace is within limit frames, then the fallback. */
public final class TrimChain implements TrimStrategy {
    /**
     * Only a trace longer than limit goes through the strategies.
     */
    public int limit;
    public TrimStrategy[] strategies;
    public TrimStrategy fallback;

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= limit) {
            return stackTrace;
        }
        StackTraceElement[] trimmed = stackTrace;
        for (TrimStrategy strategy : strategies) {
            if (trimmed.length <= limit) {
                return trimmed;
            }
            // Each strategy gets the full trace, not the previous result, so the first result
            // within limit is returned as is.
            trimmed = strategy.trim(stackTrace);
        }
        // Only when no strategy got within limit does the fallback trim the last strategy's
        // result.
        return trimmed.length <= limit ? trimmed : fallback.trim(trimmed);
    }
}
