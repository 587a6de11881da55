package app.insets;

/** Window insets as given to an {@link InsetsConsumer}. */
public final class InsetsSnapshot {
    public final InsetsBuilderImpl impl;

    public InsetsSnapshot(InsetsBuilderImpl impl) {
        this.impl = impl;
    }

    public int getBottomInset() {
        // Reads the bottom edge straight from impl.
        return impl.bottom;
    }
}
