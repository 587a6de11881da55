package app.sdk.callbacks;

/** A rating of up to c stars (ExoPlayer's StarRating); e keys the maximum, f the stars, -1 means unrated. */
public final class L0_2 extends H0_2 {
    public static final String e = "1";
    public static final String f = "2";
    public static final g_2 X = new SdkCallbackRouter(11);

    public final int c;
    public final float d;

    public L0_2(int maxStars) {
        // Zero and negative maxima are rejected; even the unrated form needs a valid maximum.
        if (maxStars <= 0) {
            throw new IllegalArgumentException("maxStars must be a positive integer");
        }
        this.c = maxStars;
        // -1 marks unrated; the other constructor only accepts values of at least 0, so the two
        // never clash.
        this.d = -1.0f;
    }

    public L0_2(int maxStars, float starRating) {
        // Both bounds are inclusive: 0 of 5 and 5 of 5 are valid.
        if (maxStars <= 0 || starRating < 0.0f || starRating > maxStars) {
            throw new IllegalArgumentException("starRating is out of range [0, maxStars]");
        }
        this.c = maxStars;
        this.d = starRating;
    }

    @Override
    public boolean isRated() {
        return d != -1.0f;
    }
}
