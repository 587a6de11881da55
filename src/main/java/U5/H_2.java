package U5;

/** A loader's release callback holder (ExoPlayer's Loader.ReleaseTask); b is told the loader was released. */
public final class H_2 {
    /** Told once the loader has been released. */
    public interface Callback {
        void a();
    }

    public final Callback b;

    /**
     * Kept as given; told after the loader has finished releasing.
     */
    public H_2(Callback callback) {
        this.b = callback;
    }
}
