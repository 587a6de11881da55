package app.transaction;

/** Told whether a step succeeded. */
public interface TransactionListener {
    /**
     * on is true when the step succeeded.
     */
    void notifyResult(boolean on);
}
