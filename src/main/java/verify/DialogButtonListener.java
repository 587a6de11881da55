package verify;

/** Null checks for values and parameters declared non-null. */
public final class DialogButtonListener {
    private DialogButtonListener() {
    }

    public static void requireValue(Object value, String expression) {
        if (value == null) {
            // The message reads "<expression> must not be null".
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void requireParam(Object value, String name) {
        if (value == null) {
            // name is the parameter name shown in the message.
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
