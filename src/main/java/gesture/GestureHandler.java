package gesture;

/**
 * Gesture state kept for a view, picked by kind (21: an ExoPlayerJumpView). The jump view only
 * creates and holds it.
 */
public final class GestureHandler {
    public final Object target;
    public final int kind;

    /**
     * Only stores target and kind.
     */
    public GestureHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
