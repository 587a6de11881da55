package clicks;

/** Click listener of a view on a screen; knows the screen's name for event prediction. */
public class ShareKeeper {
    /**
     * Fixed at construction; a listener belongs to one screen.
     */
    public final String screenName;

    public ShareKeeper(String screenName) {
        this.screenName = screenName;
    }
}
