package holders;

import results.Result;

/** Holds a result once it is stored. */
public final class ResultHolder {
    /**
     * Null until a result is stored.
     */
    public Result result;
}
