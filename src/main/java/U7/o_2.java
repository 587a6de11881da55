package U7;

import java.util.function.Supplier;

/** A value created on first use and kept (Firebase's Lazy). */
public final class o_2 {
    private final Supplier supplier;
    /**
     * Volatile, so the unlocked read sees a fully published value.
     */
    private volatile Object value;

    public o_2(Supplier supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        Object result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                // Rechecked under the lock; a null result is retried on the next get.
                if (result == null) {
                    result = supplier.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
