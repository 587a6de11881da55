package g;

import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import pager.DecorViewAddedListener;

/**
 * Decor view listener of a screen's pager; kind 11 keeps a BelsatroScreenActivity's tracked views
 * in step with the pager's decor views.
 */
public final class a_2 implements DecorViewAddedListener {
    public final Object owner;
    public final int kind;

    public a_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDecorViewAdded(View view) {
        // Only kind 11 acts. owner must then be a BelsatroScreenActivity, or the cast throws.
        if (kind == 11) {
            ((BelsatroScreenActivity) owner).trackView(view);
        }
    }

    @Override
    public final void onDecorViewRemoved(View view) {
        // Same rule as in onDecorViewAdded: other kinds ignore removals.
        if (kind == 11) {
            ((BelsatroScreenActivity) owner).trackedViews.remove(view);
        }
    }
}
