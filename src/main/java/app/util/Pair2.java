/*
 * Immutable pair of two objects with value equality, where either element may be null.
 */
package app.util;

import java.util.Objects;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Pair2)) {
            return false;
        } else {
            Pair2 pair = (Pair2) other;
            // Objects.equals makes nulls compare equal, so Pair2(null, x) equals Pair2(null, x).
            return Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second);
        }
    }

    @Override
    public final int hashCode() {
        Object first = this.first;
        int secondHash = 0;
        int firstHash;
        if (first == null) {
            firstHash = 0;
        } else {
            firstHash = first.hashCode();
        }

        Object second = this.second;
        if (second != null) {
            secondHash = second.hashCode();
        }

        // Null elements hash as 0 and the two hashes are XORed, so a pair of equal elements hashes
        // to 0 and swapped pairs share a hash.
        return firstHash ^ secondHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Pair{");
        builder.append(this.first);
        builder.append(" ");
        return app.callback.ColorUtils.buildString(builder, this.second, "}");
    }
}
