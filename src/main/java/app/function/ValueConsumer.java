package app.function;

/** Takes one value. */
public interface ValueConsumer {
    /**
     * The value is untyped; the implementation decides what type it accepts.
     */
    void accept(Object value);
}
