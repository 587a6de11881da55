package bindings;

/** Holds a binding target. */
public class ContextHolder {
    /**
     * Untyped, and null until set.
     */
    public Object target;
}
