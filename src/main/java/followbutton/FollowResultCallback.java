package followbutton;

import app.core.StateHolder;
import app.ui.util.ResultCallback;

/**
 * Result of a follow (kind 1) or unfollow (kind 0) request: the new follow state, shown on the
 * button on the main thread.
 */
public final class FollowResultCallback implements ResultCallback {
    public final FollowButtonBase button;
    /**
     * kind is only stored. onResult treats both kinds the same way.
     */
    public final int kind;

    public FollowResultCallback(FollowButtonBase button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object followed) {
        // A null result leaves the selection as it is. A non-Boolean result fails the cast inside
        // the posted task.
        StateHolder.execute(() -> button.setFollowed((Boolean) followed));
    }
}
