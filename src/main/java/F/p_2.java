package F;

/** Array growth for builders (Guava's ImmutableCollection.Builder). */
public final class p_2 {
    private p_2() {
    }

    /** The capacity to grow to: one and a half times the old plus one, at least minCapacity. */
    public static int e(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            // Jump to the power of two at or above minCapacity: min 20 gives 32.
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        // Growth that overflowed int is clamped to MAX_VALUE.
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }
}
