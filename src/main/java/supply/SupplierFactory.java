package supply;

/** Makes suppliers that ask their source once and then keep the value. */
public final class SupplierFactory {
    private SupplierFactory() {
    }

    public static Supplier create(final SupplierSource source) {
        return new Supplier() {
            // A separate flag, so a null value is cached too.
            private boolean made;
            private Object value;

            @Override
            public synchronized Object get() {
                if (!made) {
                    value = source.provideSupplier();
                    made = true;
                }
                return value;
            }
        };
    }
}
