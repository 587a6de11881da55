package app.theme;

/** A view's relative padding: start, end and bottom. */
public final class PaddingConfig {
    public final int start;
    public final int end;
    public final int bottom;

    /**
     * Start and end are relative, so they swap sides in right-to-left layouts.
     */
    public PaddingConfig(int start, int end, int bottom) {
        this.start = start;
        this.end = end;
        this.bottom = bottom;
    }
}
