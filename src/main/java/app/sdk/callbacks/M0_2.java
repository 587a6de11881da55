package app.sdk.callbacks;

/** A thumbs up/down rating (ExoPlayer's ThumbRating); e keys whether it is rated, f whether it is up. */
public final class M0_2 extends H0_2 {
    public static final String e = "1";
    public static final String f = "2";
    public static final g_2 X = new SdkCallbackRouter(12);

    public final boolean c;
    public final boolean d;

    /**
     * Unrated: d is false but means nothing while c is false.
     */
    public M0_2() {
        this.c = false;
        this.d = false;
    }

    /**
     * c records that a rating exists; d holds the direction.
     */
    public M0_2(boolean isThumbsUp) {
        this.c = true;
        this.d = isThumbsUp;
    }

    @Override
    public boolean isRated() {
        return c;
    }
}
