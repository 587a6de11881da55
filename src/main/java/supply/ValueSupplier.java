package supply;

/** Supplies a value. */
public interface ValueSupplier {
    /**
     * Unlike factory suppliers, nothing here caches the value, so each call can give a new one.
     */
    Object supply();
}
