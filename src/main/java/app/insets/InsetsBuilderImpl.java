package app.insets;

/** The edges of a set of window insets and whether they were consumed. */
public final class InsetsBuilderImpl {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    /**
     * withInsets copies this flag, so a consumed set stays consumed when its edges change.
     */
    public final boolean consumed;

    public InsetsBuilderImpl(int left, int top, int right, int bottom, boolean consumed) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.consumed = consumed;
    }

    /** The edges as an inset value; this model keeps one set of edges for every inset type. */
    public app.geometry.InsetsValue getInsets(int typeMask) {
        // typeMask is ignored: every mask gets the same four edges, for example left 10 for any
        // type.
        return new app.geometry.InsetsValue(left, top, right, bottom);
    }

    public boolean isConsumed() {
        return consumed;
    }
}
