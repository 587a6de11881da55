package app.dispatch2;

/** Settings a renderer is initialised with. */
public final class RenderSettings {
    public final boolean hdr;

    public RenderSettings(boolean hdr) {
        // Fixed at construction, so a different hdr needs a new settings object.
        this.hdr = hdr;
    }
}
