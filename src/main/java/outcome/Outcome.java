package outcome;

import com.google.common.util.concurrent.AbstractFuture;

/** A result that arrives later: completed once with a value or an exception. */
public class Outcome extends AbstractFuture<Object> {

    @Override
    public boolean set(Object value) {
        // Made public. Returns false when the outcome was already completed or cancelled.
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
