package sizing;

/** Growth of array capacities. */
public final class CapacityUtil {
    private CapacityUtil() {
    }

    /** Half again plus one, or the next power of two at least minCapacity when that is more. */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        // Grows by half plus one: 10 becomes 16, and 0 becomes 1.
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            // Rounds minCapacity up to a power of two: 20 gives 32, and 16 gives 16.
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        // An overflowed sum wraps negative and is clamped to the maximum.
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }
}
