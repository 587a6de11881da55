package app.archive;

import supply.Supplier;

/** A supplier handed out by a wrapper; it gives what the wrapped supplier gives. */
public final class SupplierWrapper implements Supplier {
    public final Supplier supplier;

    public SupplierWrapper(Supplier supplier) {
        this.supplier = supplier;
    }

    /**
     * Each call asks the wrapped supplier again; nothing is cached here.
     */
    @Override
    public Object get() {
        return supplier.get();
    }
}
