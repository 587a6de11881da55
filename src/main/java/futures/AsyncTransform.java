package futures;

import async.ResultFuture;

/** Turns an input into a future of the next step's result. */
public interface AsyncTransform {
    /**
     * input is the previous step's result. The returned future is the one the next step waits on.
     */
    ResultFuture apply(Object input);
}
