package view;

/** Told when a zoomable image moves, so the parent knows whether it may take touches. */
public interface ViewCallback {
    /**
     * Called after each move so the parent checks touch interception again.
     */
    void updateParentIntercept();
}
