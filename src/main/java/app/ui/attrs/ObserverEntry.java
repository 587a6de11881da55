package app.ui.attrs;

/** A registered lifecycle callback; recursive ones also hear about child panels. */
public final class ObserverEntry {
    public final PanelCallbacks callback;
    /**
     * Both fields are final, so an entry's callback and scope are fixed at registration.
     */
    public final boolean recursive;

    public ObserverEntry(PanelCallbacks callback, boolean recursive) {
        this.callback = callback;
        this.recursive = recursive;
    }
}
