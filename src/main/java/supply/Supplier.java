package supply;

/** Gives a value. */
public interface Supplier {
    /**
     * The value can be null, and factory suppliers cache null as well.
     */
    Object get();
}
