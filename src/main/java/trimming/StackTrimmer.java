package trimming;

import java.util.Arrays;

import stacktrace.TrimStrategy;

/** Keeps at most maxFrames frames; a trace longer than that keeps its first maxFrames frames. */
public final class StackTrimmer implements TrimStrategy {
    public final int maxFrames;
    public final int kind;

    public StackTrimmer(int maxFrames, int kind) {
        this.maxFrames = maxFrames;
        this.kind = kind;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        // Returns the same array when it is short enough, otherwise a copy. A negative maxFrames
        // makes copyOf throw.
        return stackTrace.length <= maxFrames ? stackTrace : Arrays.copyOf(stackTrace, maxFrames);
    }
}
