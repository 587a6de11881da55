package completion;

import outcome.Outcome;

/** Completes the outcome it holds with a value or a failure. */
public final class Completer {
    /**
     * Final, so one completer settles exactly one outcome.
     */
    public final Outcome outcome = new Outcome();

    public boolean set(Object value) {
        return outcome.set(value);
    }

    public boolean setException(Throwable throwable) {
        return outcome.setException(throwable);
    }
}
