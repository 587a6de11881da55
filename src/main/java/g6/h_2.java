package g6;

/** Track selection parameters (ExoPlayer's DefaultTrackSelector.Parameters): Z and d0 the viewport size, e0 whether its orientation may change. */
public final class h_2 {
    public final int Z;
    public final int d0;
    public final boolean e0;

    /**
     * Values are stored as given, with no range checks on the sizes.
     */
    public h_2(int viewportWidth, int viewportHeight, boolean orientationMayChange) {
        this.Z = viewportWidth;
        this.d0 = viewportHeight;
        this.e0 = orientationMayChange;
    }
}
