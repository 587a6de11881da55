package app.contest.ordering;

import android.app.Activity;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

import app.contest.voting.RankingViewHolder;

import e1.x_2;
import e1.z_2;

import java.util.WeakHashMap;

import app.insets.G_2;
import u0.X_2;

/**
 * Adapter for orderable rows; dragEnabled gates drag in the touch callback, and touchHelper must
 * be set before startDrag does anything.
 */
public abstract class BaseOrderingAdapter extends AbstractAdapter {

    public boolean dragEnabled;
    public z_2 touchHelper;

    public boolean autoScroll;

    public BaseOrderingAdapter(Activity context) {
        super(context);
    }

    /**
     * Starts a drag by hand: the row must have drag flags and must be a direct child of the
     * helper's RecyclerView.
     */
    public final void startDrag(RankingViewHolder rowView) {
        if(touchHelper != null) {
            x_2 callback = touchHelper.m;
            RecyclerView recyclerView = touchHelper.r;
            int state = 2;
            int movementFlags = callback.d(rowView);
            WeakHashMap weakHashMap = X_2.a;
            // Mask 16711680 (0xFF0000) and shift 16 take the drag byte, after b turns relative
            // directions into absolute ones for the layout direction.
            int dragFlags = (x_2.b(movementFlags, G_2.d(recyclerView)) & 16711680) >> 16;
            if (dragFlags != 0 && rowView.a.getParent() == touchHelper.r) {
                VelocityTracker velocityTracker = touchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                // A fresh VelocityTracker and zeroed offsets keep leftover motion from an earlier
                // gesture out of this drag.
                touchHelper.t = VelocityTracker.obtain();
                touchHelper.i_3 = 0.0f;
                touchHelper.h = 0.0f;
                touchHelper.r(rowView, state);
            }
        }
    }
}
