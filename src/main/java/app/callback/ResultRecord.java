package app.callback;

/** A result: code 0 with its value, or a failure code. */
public final class ResultRecord {
    public final int code;
    public final Object value;

    /**
     * Code 0 means success; value is not checked against the code.
     */
    public ResultRecord(int code, Object value) {
        this.code = code;
        this.value = value;
    }
}
