package app.sdk.callbacks;

/** A liked/not liked rating (ExoPlayer's HeartRating); X restores it. */
public final class N_2 extends H0_2 {
    public static final String d = "1";
    public static final String e = "2";
    /**
     * Without the rated flag in the bundle, the heart value is ignored and the rating comes back
     * unrated.
     */
    public static final g_2 X = bundle -> bundle.getBoolean(d, false) ? new N_2(bundle.getBoolean(e, false)) : new N_2();

    public final boolean c;
    private final boolean rated;

    public N_2() {
        this.rated = false;
        this.c = false;
    }

    public N_2(boolean isHeart) {
        this.rated = true;
        this.c = isHeart;
    }

    @Override
    public boolean isRated() {
        return rated;
    }
}
