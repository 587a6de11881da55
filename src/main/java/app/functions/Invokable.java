package app.functions;

/** Called with one value. */
public interface Invokable {
    /**
     * The value is untyped; the implementation decides what type it accepts.
     */
    void invoke(Object value);
}
