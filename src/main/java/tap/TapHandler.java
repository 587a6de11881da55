package tap;

/**
 * A view's tap handling: handleTap runs on each release, with repeatedTap true when the last tap
 * was at most 300 ms before.
 */
public abstract class TapHandler {
    /**
     * Compared with the next tap's time to decide repeatedTap.
     */
    public long lastTapTime;
    public boolean repeatedTap;

    public abstract void handleTap();
}
