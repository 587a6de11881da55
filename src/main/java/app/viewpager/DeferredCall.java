/*
 * Wraps one deferred call that passes an int position to a target, so it can be posted and run
 * later as a Runnable. The kind field decides both how target is cast and which call is made; the
 * two-argument constructor always uses kind 0, smooth-scrolling a RecyclerView to the position.
 */
package app.viewpager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.common.api.internal.F_2;

public final class DeferredCall implements Runnable {

    // selects which target call run() performs
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * The target must match the cast that run() applies for the given kind, or run() throws
     * ClassCastException.
     */
    public DeferredCall(Object target, int position, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    public DeferredCall(int position, RecyclerView target)
    {
        kind = 0;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void run()
    {
        int position = this.position;
        Object target = this.target;
        switch (kind) {
            case 0:
                RecyclerView rec = (RecyclerView) target;
                rec.smoothScrollToPosition(position);
                break;

            case 1:
                SystemForegroundService sys = (SystemForegroundService) target;
                sys.e.cancel(position);
                break;

            case 2:
                F_2 fcon = (F_2) target;
                fcon.i(position);
                break;

            // Any kind other than 0, 1 or 2 lands here, so unknown kinds are handled by this cast.
            default:
                com.google.android.material.datepicker.k_2 kDial = (com.google.android.material.datepicker.k_2) target;
                kDial.Y0.m0(position);
                break;
        }
    }
}
