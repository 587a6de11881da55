/*
 * Deferred call into a ContentFragment: action 0 calls notifyReady, and any other action value
 * calls handleBackPress.
 */
package app.auth.ui;

public final class ContentPhaseRunnable implements Runnable {

    static final int TYPE_NOTIFY_READY = 0;

    public final int actionType;
    public final ContentFragment fragment;

    public ContentPhaseRunnable(ContentFragment fragment, int i) {
        this.actionType = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int type = this.actionType;
        ContentFragment fragment = this.fragment;

        switch (type) {
            case TYPE_NOTIFY_READY:
                fragment.notifyReady();
                break;
            // Every nonzero code lands here, not one specific value.
            default:
                fragment.handleBackPress();
                break;
        }
    }
}
