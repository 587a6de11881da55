package ui;

/**
 * A further factory the app registers on BelsatroSdk.memoryCache (provider), picked by kind.
 */
public final class ActivityClickListener {
    /**
     * Picks which factory this is; nothing here reads it.
     */
    public final int kind;

    public ActivityClickListener(int kind) {
        this.kind = kind;
    }
}
