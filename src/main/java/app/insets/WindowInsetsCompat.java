package app.insets;

/** Window insets: the four system-window edges, held by its impl. */
public final class WindowInsetsCompat {
    public final InsetsBuilderImpl impl;

    public WindowInsetsCompat(InsetsBuilderImpl impl) {
        this.impl = impl;
    }

    public int getLeft() {
        return impl.left;
    }

    public int getTop() {
        return impl.top;
    }

    public int getRight() {
        return impl.right;
    }

    public int getBottom() {
        return impl.bottom;
    }

    /** A copy with the given edges. */
    public WindowInsetsCompat withInsets(int left, int top, int right, int bottom) {
        // The consumed flag is kept, so a consumed set stays consumed with the new edges.
        return new WindowInsetsCompat(new InsetsBuilderImpl(left, top, right, bottom, impl.consumed));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        InsetsBuilderImpl other = ((WindowInsetsCompat) o).impl;
        // consumed is compared too, so equal edges with different flags are unequal.
        return impl.left == other.left && impl.top == other.top && impl.right == other.right
                && impl.bottom == other.bottom && impl.consumed == other.consumed;
    }

    @Override
    public int hashCode() {
        // consumed is left out, which still keeps equal objects hashing alike. For example, edges
        // 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return ((impl.left * 31 + impl.top) * 31 + impl.right) * 31 + impl.bottom;
    }
}
