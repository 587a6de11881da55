package app.sdk.callbacks;

/** A rating as a percentage from 0 to 100 (ExoPlayer's PercentageRating); d keys the value, -1 means unrated. */
public final class t0_2 extends H0_2 {
    public static final String d = "1";
    public static final g_2 e = new SdkCallbackRouter(5);

    public final float c;

    public t0_2() {
        // -1 marks unrated; the checked constructor can never produce it, since it rejects
        // negatives.
        this.c = -1.0f;
    }

    public t0_2(float percent) {
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("percent must be in [0, 100]");
        }
        this.c = percent;
    }

    @Override
    public boolean isRated() {
        // Rated values lie in 0 to 100, so only the no-argument constructor's -1 reads as unrated.
        return c != -1.0f;
    }
}
