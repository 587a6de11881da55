package supply;

/** Makes the value a supplier gives. */
public interface SupplierSource {
    /**
     * Asked at most once per factory supplier, unless an earlier call threw.
     */
    Object provideSupplier();
}
