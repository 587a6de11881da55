package panels;

/** A launch made for a panel, waiting for its result. */
public final class PendingLaunch {
    public final String panelId;
    public final int requestCode;

    /**
     * requestCode matches a result back to the panel named by panelId.
     */
    public PendingLaunch(String panelId, int requestCode) {
        this.panelId = panelId;
        this.requestCode = requestCode;
    }
}
