package result;

/** A finished operation's value, or the exception it failed with. */
public final class Outcome {
    public final Object value;
    public final Exception exception;

    private Outcome(Object value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }

    /**
     * A success has a null exception; the value itself may be null.
     */
    public static Outcome success(Object value) {
        return new Outcome(value, null);
    }

    /**
     * A failure always has a null value.
     */
    public static Outcome failure(Exception exception) {
        return new Outcome(null, exception);
    }
}
