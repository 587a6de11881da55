package app.sdk.callbacks;

/** A user rating of media (ExoPlayer's Rating); a is the Bundle key of the rating type, b restores any rating. */
public abstract class H0_2 implements h_2 {
    public static final String a = "0";
    /** Restores a rating of any type through the router's rating case. */
    public static final g_2 b = new SdkCallbackRouter(10);

    /**
     * Reports only whether a value was set, not the value itself.
     */
    public abstract boolean isRated();
}
